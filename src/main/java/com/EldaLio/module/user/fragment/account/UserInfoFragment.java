/*
 * Account info page that shows the user ID, account, SDK version, bound phone and real-name status
 * from AppConfig, with rows that open sub-screens in the account activity. All labels are read
 * once in onCreateView, so AppConfig changes show only when the view is rebuilt. The phone row
 * picks the unbind or bind screen from AppConfig.isBindPhone at click time. The copy action puts
 * the displayed user ID on the clipboard and closes the swipe row.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.fragment.giftBag.ReceiveGiftBagFragment;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

public class UserInfoFragment extends BackBaseFragment implements View.OnClickListener {
	/**
	 * Swipe row holding the user ID; it is closed again after a copy.
	 */
	private SwipeMenuLayout mSwepUserIdLayout;
	private RelativeLayout mRlAccountLayout;
	private RelativeLayout mRlChangePassWordLayout;
	private RelativeLayout mRlBindPhoneLayout;
	private RelativeLayout mRlRealNameValidateLayout;
	private RelativeLayout mRlRechargeLayout;
	private RelativeLayout mRlGiftBagLayout;

	private TextView mTvUserId;
	private TextView mTvVersion;
	private TextView mTvAccount;
	private TextView mTvBindPhone;
	private TextView mTvBindPhoneTip;
	private TextView mTvCopyUserId;
	private TextView mTvRealNameValidata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=LayoutInflater.from(getActivity()).inflate(MResources.getLayoutId(getActivity(),"l_frg_user_info"),container,false);
		mSwepUserIdLayout=(SwipeMenuLayout)view.findViewById(MResources.getId(getActivity(),"l_account_base_user_id_layout"));
		mRlAccountLayout =(RelativeLayout)view.findViewById(MResources.getId(getActivity(),"l_account_base_account_layout"));
		mRlChangePassWordLayout =(RelativeLayout)view.findViewById(MResources.getId(getActivity(),"l_account_base_change_password_layout"));
		mRlBindPhoneLayout =(RelativeLayout)view.findViewById(MResources.getId(getActivity(),"l_account_base_bind_phone_layout"));
		mRlRealNameValidateLayout =(RelativeLayout)view.findViewById(MResources.getId(getActivity(),"l_account_base_real_name_validate_layout"));
		mRlRechargeLayout =(RelativeLayout)view.findViewById(MResources.getId(getActivity(),"l_account_base_recharge_recorded_layout"));
		mRlGiftBagLayout =(RelativeLayout)view.findViewById(MResources.getId(getActivity(),"l_account_base_gift_bag_layout"));

		mTvAccount=(TextView)view.findViewById(MResources.getId(getActivity(),"l_account_base_account"));
		mTvUserId =(TextView)view.findViewById(MResources.getId(getActivity(),"l_account_base_user_id"));
		mTvVersion =(TextView)view.findViewById(MResources.getId(getActivity(),"l_account_base_sdk_version"));
		mTvBindPhone =(TextView)view.findViewById(MResources.getId(getActivity(),"l_account_base_bind_phone"));
		mTvBindPhoneTip =(TextView)view.findViewById(MResources.getId(getActivity(),"l_account_base_bind_phone_tip"));
		mTvRealNameValidata =(TextView)view.findViewById(MResources.getId(getActivity(),"l_account_base_real_name_validate"));
		mTvCopyUserId =(TextView)view.findViewById(MResources.getId(getActivity(),"l_account_base_user_id_copy"));

		mTvCopyUserId.setOnClickListener(this);
		// The account row gets a listener only when AppConfig.isOneKey is true. Otherwise its
		// arrow image is hidden and tapping does nothing, so the change-account branch in onClick
		// is reachable only in one-key mode.
		if(!AppConfig.isOneKey){
			view.findViewById(MResources.getId(getActivity(),"img_account_right")).setVisibility(View.GONE);
		}else{
			mRlAccountLayout.setOnClickListener(this);
		}
		mRlChangePassWordLayout.setOnClickListener(this);
		mRlBindPhoneLayout.setOnClickListener(this);
		mRlRealNameValidateLayout.setOnClickListener(this);
		mRlRechargeLayout.setOnClickListener(this);
		mRlGiftBagLayout.setOnClickListener(this);

		// These texts come straight from AppConfig at creation time, and nothing here refreshes
		// them later.
		mTvUserId.setText(AppConfig.userCode);
		mTvVersion.setText(AppConfig.LSDK_VER);
		mTvAccount.setText(AppConfig.account);

		((BaseAccountActivity)getActivity()).setTopTitle("用户信息");
		((BaseAccountActivity)getActivity()).setBackImageVisibility(false);

		// The tip label names the action: with a bound phone it reads as unbind and shows the
		// number; otherwise it reads as bind and the number is cleared.
		if(AppConfig.isBindPhone){
			mTvBindPhoneTip.setText("解绑手机");
			mTvBindPhone.setText(AppConfig.userPhone);
		}else{
			mTvBindPhoneTip.setText("绑定手机");
			mTvBindPhone.setText("");
		}
		// The status text follows AppConfig.isIDCard only at the moment the view is created.
		if(AppConfig.isIDCard){
			mTvRealNameValidata.setText("已认证");
		}else{
			mTvRealNameValidata.setText("未认证");
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// IDs are resolved by name on each click through MResources.resourceId, while onCreateView
		// used MResources.getId, so both must refer to the same names.
		int id=v.getId();
		if(id==MResources.resourceId(getActivity(), "l_account_base_account_layout", "id")){
			//帐号修改
			replaceFragmentToAccountActivity(new ChangeAccountFragment2(), true);
		}else if(id==MResources.resourceId(getActivity(), "l_account_base_change_password_layout", "id")){
			//修改密码
			replaceFragmentToAccountActivity(new BaseChangePwdFragment(), true);
		}else if(id==MResources.resourceId(getActivity(), "l_account_base_bind_phone_layout", "id")){
			//绑定手机
			if(AppConfig.isBindPhone){
				// The flag is read at click time, so this choice can differ from the tip label if
				// AppConfig.isBindPhone changed after onCreateView.
				replaceFragmentToAccountActivity(new UnBindPhoneFragment(), true);
			}else{
				replaceFragmentToAccountActivity(new BindPhoneFragment(), true);
			}
		}else if(id==MResources.resourceId(getActivity(), "l_account_base_real_name_validate_layout", "id")){
			//实名认证
			replaceFragmentToAccountActivity(new RealNameValidateFragment(), true);
		}else if(id==MResources.resourceId(getActivity(), "l_account_base_recharge_recorded_layout", "id")){
			//充值记录
			replaceFragmentToAccountActivity(new RechargeRecordFragment(), true);
		}else if(id==MResources.resourceId(getActivity(), "l_account_base_gift_bag_layout", "id")){
			//领取礼包
			replaceFragmentToAccountActivity(new ReceiveGiftBagFragment(), true);
		}else if(id==MResources.resourceId(getActivity(), "l_account_base_user_id_copy", "id")){
			//复制用户ID
			ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the text currently displayed, which is AppConfig.userCode as of onCreateView.
			ClipData clipData = ClipData.newPlainText("text", mTvUserId.getText().toString());
			clipboardManager.setPrimaryClip(clipData);
			Toast.makeText(getActivity(),"用户ID复制成功",Toast.LENGTH_SHORT).show();
			// Closing the swipe row after copying hides the copy action again.
			mSwepUserIdLayout.smoothClose();

		}

	}

	/**
	 * Adds nothing beyond super; every label is set in onCreateView.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
