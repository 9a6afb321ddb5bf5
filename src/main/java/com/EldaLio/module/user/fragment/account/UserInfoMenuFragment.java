/*
 * Menu of account actions: copy user ID, change password, bind or unbind phone, real-name
 * verification and recharge records. Each row either opens a fragment through
 * replaceFragmentToAccountActivity or copies to the clipboard. Only one of the bind and unbind
 * rows is visible and clickable, chosen from GlobalConfig.isBindPhone when the view is created.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;

public class UserInfoMenuFragment extends BaseAccountFragment implements View.OnClickListener{
	private FrameLayout changePwdLayout;
	private FrameLayout accountIdLayout;
	private FrameLayout bindPhoneLayout;
	private FrameLayout unbindPhoneLayout;
	private FrameLayout realNameLayout;
	private FrameLayout rechargeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutId(getActivity(),"l_frg_user_info_menu"),container,false);
		accountIdLayout = (FrameLayout)view.findViewById(ResourceUtils.getId(getActivity(), "l_user_info_account_id"));
		changePwdLayout=(FrameLayout)view.findViewById(ResourceUtils.getId(getActivity(),"l_user_info_change_pwd"));
		bindPhoneLayout=(FrameLayout)view.findViewById(ResourceUtils.getId(getActivity(),"l_user_info_bind_phone"));
		unbindPhoneLayout=(FrameLayout)view.findViewById(ResourceUtils.getId(getActivity(),"l_user_info_unbind_phone"));
		realNameLayout=(FrameLayout)view.findViewById(ResourceUtils.getId(getActivity(),"l_user_info_real_name_verify"));
		rechargeLayout=(FrameLayout)view.findViewById(ResourceUtils.getId(getActivity(),"l_user_info_recharge_record"));

		accountIdLayout.setOnClickListener(this);
		changePwdLayout.setOnClickListener(this);
		realNameLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		// The hidden row is GONE, so it takes no space, and only the visible row gets this
		// listener.
		if(GlobalConfig.isBindPhone){
			bindPhoneLayout.setVisibility(View.GONE);
			unbindPhoneLayout.setVisibility(View.VISIBLE);
			unbindPhoneLayout.setOnClickListener(this);
		}else{
			bindPhoneLayout.setVisibility(View.VISIBLE);
			unbindPhoneLayout.setVisibility(View.GONE);
			bindPhoneLayout.setOnClickListener(this);
		}
		((BaseAccountActivity)getActivity()).setTitleText("用户信息");
		((BaseAccountActivity)getActivity()).showBackButton(true);
		return view;
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// IDs are resolved by name on each click, so these names must match those used in
		// onCreateView.
		if(id==ResourceUtils.getResourceId(getActivity(), "l_user_info_change_pwd", "id")){
			//修改密码
			replaceFragmentToAccountActivity(new ChangePwdFragment(), true);
		}else if(id==ResourceUtils.getResourceId(getActivity(), "l_user_info_bind_phone", "id")){
			//绑定手机
			BindPhoneFragment2 bpf=new BindPhoneFragment2();
			Bundle bundle=new Bundle();
			// Only this branch passes arguments: the bind screen receives shouldShowBack set to
			// true.
			bundle.putBoolean("shouldShowBack",true);
			bpf.setArguments(bundle);
			replaceFragmentToAccountActivity(bpf, true);
		}else if(id==ResourceUtils.getResourceId(getActivity(), "l_user_info_unbind_phone", "id")){
			//解绑手机
			replaceFragmentToAccountActivity(new UnBindPhoneFragment(), true);
		}else if(id==ResourceUtils.getResourceId(getActivity(), "l_user_info_real_name_verify", "id")){
			//实名认证
			replaceFragmentToAccountActivity(new RealNameValidateFragment(), true);
		}else if(id==ResourceUtils.getResourceId(getActivity(), "l_user_info_recharge_record", "id")){
			//充值记录
			replaceFragmentToAccountActivity(new RechargeRecordFragment(), true);
		}else if(id==ResourceUtils.getResourceId(getActivity(), "l_user_info_account_id", "id")){
			//复制用户ID
			ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies GlobalConfig.userCode directly, not any on-screen text.
			ClipData clipData = ClipData.newPlainText("text", GlobalConfig.userCode);
			clipboardManager.setPrimaryClip(clipData);
			// Unlike UserInfoFragment, no swipe row is involved, so a toast is the only feedback.
			ToastUtils.showToast(getActivity(),"用户ID复制成功");
		}

	}

	@Override
	public void onResume() {
		// Adds nothing beyond super; visibility and listeners are fixed in onCreateView.
		super.onResume();
	}
}
