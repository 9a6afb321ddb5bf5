/*
 * Hosts the account screens in one activity: onCreate reads the "showingType" extra and adds the
 * matching first fragment to the fragment host. Fragments then register through the two
 * setFragment overloads, so the title-bar back button and the hardware back key pop whichever
 * registered last. The host's height is animated to sizes that fragments report, and
 * refreshAfterPop re-measures the top child after a pop and animates to its height. The static
 * accessors expose that animation state to code in the package, such as the helpers constructed
 * with the activity. The activity is the LSDK logout listener from onCreate until onDestroy.
 */
package com.EldaLio.module.user.fragment.account;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BackListener2;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.damep.fragment.DamePViewFragment;
import com.EldaLio.module.login.fragment2.ProtocolFragment;
import com.EldaLio.module.user.fragment.customService.CustomServiceFragment;
import com.EldaLio.module.user.fragment.giftBag.ReceiveGiftBagFragment;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.utils.MResources;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Host for account screens. The "showingType" intent extra picks the first fragment, and the
 * last registered BackBaseFragment or BaseAccountFragment handles back navigation.
 */
public class BaseAccountActivity extends BaseActivity implements BackListener, BackListener2 {

	/**
	 * At most one of backBaseFragment and baseAccountFragment is set: each setFragment overload
	 * clears the other, and the back handlers null the one they pop. A second back press before a
	 * new registration therefore finds neither.
	 */
	private BackBaseFragment backBaseFragment;
	private BaseAccountFragment baseAccountFragment;
	/**
	 * Set from the "notAllowClose" extra: the close button is refused until real-name is done.
	 */
	boolean backLocked = false;
	/**
	 * Kept after onCreate so notifyClosed can tell whether this is the real-name gate (type 9).
	 */
	private int showingType;
	private View contentView;
	/**
	 * Null until the first animateContentHeight call with a positive height; refreshAfterPop uses
	 * that null to skip re-measuring.
	 */
	private ViewGroup.LayoutParams contentLayoutParams;
	private int targetHeight;
	/**
	 * The running height animation, if any; it is cancelled before a new one starts and in
	 * onBackExit, so an old animation stops before another writes the host's layout params.
	 */
	private Subscription heightSubscription;
	private TextView mTvTitle;
	private FrameLayout mIvBack;
	private FrameLayout mIvClose;

	private void initView() {

		mTvTitle = (TextView) findViewById(MResources.getId(BaseAccountActivity.this, "l_account_base_title"));
		mIvBack = (FrameLayout) findViewById(MResources.getId(BaseAccountActivity.this, "l_account_base_back"));
		mIvClose= (FrameLayout) findViewById(MResources.getId(BaseAccountActivity.this, "l_account_base_close"));
		contentView = findViewById(MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
		// Pops whichever fragment is registered and forgets it. Unlike onKeyDown, it checks
		// neither the tagged top-level screens nor an empty back stack, and with nothing
		// registered the click does nothing.
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(backBaseFragment!=null){
					backBaseFragment.popStack();
					backBaseFragment=null;
				}else if(baseAccountFragment!=null){
					baseAccountFragment.popStack();
					baseAccountFragment=null;
				}
			}
		});
		mIvClose.setOnClickListener(new BackClickListener(this));
	}
	public void dismissCurrentActivity() {
		finish();
	}
	@Override
	public int getContentViewId() {
			return MResources.getLayoutId(this, "l_activity_account_base");
	}
	/**
	 * Checks six tags in a fixed order and returns true at the first fragment that exists and is
	 * visible. A screen added under another tag, or under none, gives false here, so back on it
	 * goes through the registered fragment instead.
	 */
	public boolean isTopLevelFragmentVisible(){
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
		// 0 (v2 float ball tap, shake) and 1 are user info, 2 DamePViewFragment, 3 customer service,
		// 4 find back, 5 the service agreement or privacy page, 7 gift bags and 9 the real-name gate.
		showingType=intent.getIntExtra("showingType", 0);
		// An absent extra gives 0, the user info menu; a value matching no case, such as 6 or 8,
		// adds nothing and leaves the host empty.
		switch(showingType){
		case 3:
			CustomServiceFragment fragment=new CustomServiceFragment();
			addFragmentToAccountActivity(getFragmentManager(), fragment,
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;
		case 0:
			addFragmentToAccountActivity(getFragmentManager(), new UserInfoMenuFragment(),
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;
		case 1:
			UserInfoFragment info=new UserInfoFragment();
			addFragmentToAccountActivity(getFragmentManager(), info,
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;
		case 4:
			FindBackFragment findBack=new FindBackFragment();
			addFragmentToAccountActivity(getFragmentManager(), findBack,
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;
		case 2:
			DamePViewFragment payView=new DamePViewFragment();
			addFragmentToAccountActivity(getFragmentManager(), payView,
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;
		case 5:
			ProtocolFragment protocol=new ProtocolFragment();
			Bundle args=new Bundle();
			// The protocol page gets its own protocol_Type extra forwarded as an argument, 0 when
			// absent.
			args.putInt("protocol_Type", intent.getIntExtra("protocol_Type", 0));
			protocol.setArguments(args);
			addFragmentToAccountActivity(getFragmentManager(), protocol,
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;
		case 7:
			addFragmentToAccountActivity(getFragmentManager(), new ReceiveGiftBagFragment(),
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;
		case 9:
			// Only this case sets backLocked, and only to what notAllowClose carries; every other
			// type leaves it false.
			backLocked = intent.getBooleanExtra("notAllowClose", false);
			addFragmentToAccountActivity(getFragmentManager(), new RealNameValidateFragment(),
					MResources.getId(BaseAccountActivity.this, "l_account_base_fragment_host"));
			break;

		}

		// Paired with the null registration in onDestroy, which keeps this registration to the
		// activity's lifetime.
		LSDK.getInstance().setLogoutListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LSDK.getInstance().setLogoutListener(null);
	}
	@Keep
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// A visible tagged top-level screen finishes the activity, and control still falls
			// through to super.onKeyDown at the end.
			if(isTopLevelFragmentVisible())
			{
				finish();
			}else{
				// Otherwise a registered fragment pops and the key is consumed; with neither
				// registered, the default back handling runs.
				if(backBaseFragment!=null){
					backBaseFragment.popStack();
					backBaseFragment=null;
					return true;
				}else if(baseAccountFragment!=null){
					// A v2 screen shown first has nothing under it, so back closes the activity
					// as on the tagged top-level screens.
					if(getFragmentManager().getBackStackEntryCount()==0){
						finish();
						return true;
					}
					baseAccountFragment.popStack();
					baseAccountFragment=null;
					return true;
				}
			}

		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * GONE rather than INVISIBLE, so the hidden back button frees its layout space.
	 */
	public void setBackImageVisibility(boolean isShow){
		if(isShow){
			mIvBack.setVisibility(View.VISIBLE);
		}else{
			mIvBack.setVisibility(View.GONE);
		}
	}
	@Override
	public void setFragment(BackBaseFragment fragment) {
		this.backBaseFragment = fragment;
		this.baseAccountFragment = null;
	}
	@Override
	public void setFragment(BaseAccountFragment fragment) {
		this.baseAccountFragment = fragment;
		this.backBaseFragment = null;
	}
	public void setTopTitle(String title) {
		mTvTitle.setText(title);

	}
	/**
	 * setTitleText forwards to setTopTitle, and showBackButton, setBackVisible and
	 * showReturnButton below forward to setBackImageVisibility, so each pair behaves identically.
	 */
	public void setTitleText(String title) {
		setTopTitle(title);
	}
	public void showBackButton(boolean isShow) {
		setBackImageVisibility(isShow);
	}
	public void setBackVisible(boolean isShow) {
		setBackImageVisibility(isShow);
	}
	public void showReturnButton(boolean isShow) {
		setBackImageVisibility(isShow);
	}
	/**
	 * The close button is hidden with GONE as well; setCloseVisible is an alias.
	 */
	public void showCloseButton(boolean isShow) {
		mIvClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	public void setCloseVisible(boolean isShow) {
		showCloseButton(isShow);
	}
	public void setAccountName(String account) {
		// Writes the static AppConfig.account field, so the new name is seen outside this activity
		// too.
		AppConfig.account = account;
	}

	/**
	 * Called by the close button just before finishing: stops a running height animation.
	 */
	void onBackExit() {
		if (heightSubscription != null) {
			heightSubscription.unsubscribe();
			heightSubscription = null;
		}
	}

	/**
	 * Package helper that finishes the given activity and does nothing else.
	 */
	static void closePayView(BaseAccountActivity activity) {
		activity.finish();
	}

	/**
	 * Closing the real-name gate unverified tells GameSdk, whose adapter waits for the answer.
	 */
	static void notifyClosed(BaseAccountActivity activity) {
		// Any other showingType, or a verified ID card, sends nothing.
		if (activity.showingType == 9 && !GlobalConfig.isIDCard) {
			GameSdk.getInstance().onNotRealName();
		}
	}

	/**
	 * These static accessors let package code read the private animation state without making the
	 * fields visible outside the package.
	 */
	static View getContentView(BaseAccountActivity activity) {
		return activity.contentView;
	}

	static ViewGroup.LayoutParams getContentLayoutParams(BaseAccountActivity activity) {
		return activity.contentLayoutParams;
	}

	static int getTargetHeight(BaseAccountActivity activity) {
		return activity.targetHeight;
	}

	/**
	 * Lets a helper hand back a subscription it started, so a later animateContentHeight or
	 * onBackExit can cancel it.
	 */
	static void setHeightSubscription(BaseAccountActivity activity, Subscription subscription) {
		activity.heightSubscription = subscription;
	}

	/**
	 * Animates the fragment host to the height a v2 fragment reports: grows step by step, or
	 * shrinks down to it.
	 */
	public void animateContentHeight(int height) {
		// A missing host or a height of 0 or less is ignored and leaves any running animation and
		// stored state unchanged.
		if (contentView == null || height <= 0) {
			return;
		}
		// The host's current laid-out height is both the starting point and what decides between
		// growing and shrinking.
		int current = contentView.getHeight();
		contentLayoutParams = contentView.getLayoutParams();
		targetHeight = height;
		// A new request cancels the one in flight, so the last requested height is the one
		// animated to.
		if (heightSubscription != null) {
			heightSubscription.unsubscribe();
			heightSubscription = null;
		}
		// MATCH_PARENT (-1) and WRAP_CONTENT (-2) are replaced by the current pixel height, so the
		// animation steps from a real number.
		if (contentLayoutParams.height < 0) {
			contentLayoutParams.height = current;
		}
		// About ten steps per change, never below 1: from 400 to 650 the step is 250 / 10 = 25,
		// and from 400 to 405 it is 5 / 10 = 0, raised to 1.
		int step = Math.max(1, Math.abs(height - current) / 10);
		// Growing emits layout params from HeightAnimateOnSubscribe, which also gets the screen
		// height in pixels. Shrinking steps down from the current height through
		// StepDecreaseOnSubscribe and HeightSubscriber. An equal height starts nothing and leaves
		// heightSubscription null.
		if (current < height) {
			// Values are produced on a new thread, but observeOn(mainThread) applies them to the
			// view on the main thread, where views may be changed.
			heightSubscription = Observable.create(new HeightAnimateOnSubscribe(this, height,
					getResources().getDisplayMetrics().heightPixels, step))
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Object>() {
						@Override
						public void call(Object o) {
							// Emissions arrive typed as Object and are layout params for the host.
							contentView.setLayoutParams((ViewGroup.LayoutParams) o);
						}
					});
		} else if (current > height) {
			heightSubscription = Observable.create(new StepDecreaseOnSubscribe(this, current, step))
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new HeightSubscriber(this));
		}
	}

	/**
	 * Forgets only baseAccountFragment; a registered backBaseFragment stays in place.
	 */
	public void onStackPopped() {
		baseAccountFragment = null;
	}

	/**
	 * Once the pop has run, the host is fitted to the fragment now on top. A host that never had a
	 * height set still wraps its content and needs nothing.
	 */
	public void refreshAfterPop() {
		if (contentLayoutParams == null) {
			return;
		}
		// DelayOnSubscribe runs on a new thread, and completion is observed on the main thread, so
		// measuring happens after the delay and where views may be touched.
		Observable.create(new DelayOnSubscribe(this))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Object>() {
					@Override
					public void onCompleted() {
						if (contentView instanceof ViewGroup && ((ViewGroup) contentView).getChildCount() > 0) {
							ViewGroup host = (ViewGroup) contentView;
							// The last child is the fragment view added most recently, which is
							// the one on top.
							View top = host.getChildAt(host.getChildCount() - 1);
							// Exact host width with an unspecified height yields the child's
							// natural height regardless of the host's current size; a result of 0
							// is ignored by animateContentHeight.
							top.measure(View.MeasureSpec.makeMeasureSpec(host.getWidth(), View.MeasureSpec.EXACTLY),
									View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
							animateContentHeight(top.getMeasuredHeight());
						}
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Object o) {
					}
				});
	}

}
