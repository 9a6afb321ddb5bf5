package com.EldaLio.module.user.fragment.account;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.damep.fragment.DamePViewFragment;
import com.EldaLio.module.user.fragment.customService.CustomServiceFragment;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.MResources;

/**
 * Host for account screens. The "showingType" intent extra picks the first fragment, and the
 * registered BackBaseFragment handles back navigation.
 */
public class BaseAccountActivity extends BaseActivity implements BackListener {

	private BackBaseFragment backBaseFragment;
	private TextView mTvTitle;
	private FrameLayout mIvBack;
	private FrameLayout mIvClose;

	private void initView() {

		mTvTitle = (TextView) findViewById(MResources.getId(BaseAccountActivity.this, "l_account_base_title"));
		mIvBack = (FrameLayout) findViewById(MResources.getId(BaseAccountActivity.this, "l_account_base_back"));
		mIvClose= (FrameLayout) findViewById(MResources.getId(BaseAccountActivity.this, "l_account_base_close"));
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back pops once per registration: the reference is dropped until the next
				// fragment calls setFragment.
				if(backBaseFragment!=null){
					backBaseFragment.popStack();
					backBaseFragment=null;
				}
			}
		});
		mIvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	public void dismissCurrentActivity() {
		finish();
	}
	@Override
	public int getContentViewId() {
			return MResources.getLayoutId(this, "l_activity_account_base");
	}
	/**
	 * Returns true when any of the six tagged top-level fragments is visible. On those screens,
	 * back closes the activity instead of popping.
	 */
	public boolean getVisibleFragment(){
		boolean isVisible = false;
		Fragment fragment = getFragmentManager().findFragmentByTag("userInfo");
		if (fragment != null && fragment.isVisible()) {
			isVisible = true;
		} else {
			fragment = getFragmentManager().findFragmentByTag("payView");
			if (fragment != null && fragment.isVisible()) {
				isVisible = true;
			} else {
				fragment = getFragmentManager().findFragmentByTag(
						"customService");
				if (fragment != null && fragment.isVisible()) {
					isVisible = true;
				} else {
					fragment = getFragmentManager().findFragmentByTag(
							"findBack");
					if (fragment != null && fragment.isVisible()) {
						isVisible = true;
					} else {
						fragment = getFragmentManager().findFragmentByTag(
								"payWeb");
						if (fragment != null && fragment.isVisible()) {
							isVisible = true;
						} else {
							fragment = getFragmentManager().findFragmentByTag(
									"unionInfo");
							if (fragment != null && fragment.isVisible()) {
								isVisible = true;
							} else {
								isVisible = false;
							}
						}
					}
				}
			}
		}
		return isVisible;

	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		Intent intent=getIntent();
		// 1 is user info, 2 DamePViewFragment, 3 customer service and 4 find back. 0 or any other
		// value adds no fragment and leaves the host empty.
		int showingType=intent.getIntExtra("showingType", 0);
		switch(showingType){
		case 3:
			CustomServiceFragment fragment=new CustomServiceFragment();
			addFragmentToAccountActivity(getFragmentManager(), fragment,
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;
		case 1:
			UserInfoFragment info=new UserInfoFragment();
			addFragmentToAccountActivity(getFragmentManager(), info,
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;
		case 4:
			FindBackFragment ff=new FindBackFragment();
			addFragmentToAccountActivity(getFragmentManager(), ff,
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;
		case 2:
			DamePViewFragment ub=new DamePViewFragment();
			addFragmentToAccountActivity(getFragmentManager(), ub,
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;

		}

		LSDK.getInstance().setLogoutListener(this);
	}
	@Keep
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// On a top-level screen finish() runs, and the event still falls through to super.
			if(getVisibleFragment())
			{
				finish();
			}else{
				if(backBaseFragment!=null){
					backBaseFragment.popStack();
					backBaseFragment=null;
					// Returning true consumes the key, so the activity stays open after the pop.
					return true;
				}
			}

		}
		// With no registered fragment, back gets the default handling.
		return super.onKeyDown(keyCode, event);
	}
	public void setBackImageVisibility(boolean isShow){
		if(isShow){
			mIvBack.setVisibility(View.VISIBLE);
		}else{
			// GONE also frees the button's space, unlike INVISIBLE.
			mIvBack.setVisibility(View.GONE);
		}
	}
	@Override
	public void setFragment(BackBaseFragment fragment) {
		this.backBaseFragment = fragment;
	}
	public void setTopTitle(String title) {
		mTvTitle.setText(title);

	}

}
