/*
 * Shows a two-option menu for changing the password, either with the old password or by phone, and
 * opens the chosen fragment through replaceFragmentToAccountActivity. The phone option is visible
 * only when GlobalConfig.isBindPhone is set. Each time the view is created it sets the activity
 * title and shows the back button.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.utils.ResourceUtils;

public class ChangePwdFragment extends BaseAccountFragment implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutId(getActivity(),"l_frg_change_pwd"),container,false);
		FrameLayout changePwdByPwd=(FrameLayout)view.findViewById(ResourceUtils.getId(getActivity(),"l_frg_base_change_pwd_password"));
		FrameLayout changePwdByPhone=(FrameLayout)view.findViewById(ResourceUtils.getId(getActivity(),"l_frg_base_change_pwd_phone"));
		changePwdByPwd.setOnClickListener(this);
		changePwdByPhone.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the phone option's space in the layout. Its click
		// listener was attached above, so it stays attached even while the option is hidden.
		if(GlobalConfig.isBindPhone){
			changePwdByPhone.setVisibility(View.VISIBLE);
		}else{
			changePwdByPhone.setVisibility(View.INVISIBLE);
		}
		((BaseAccountActivity)getActivity()).setTitleText("修改密码");
		((BaseAccountActivity)getActivity()).showBackButton(true);
		return view;
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// Resource IDs are resolved by name on every click rather than cached, so these names must
		// match the ones looked up in onCreateView.
		if(id==ResourceUtils.getResourceId(getActivity(),"l_frg_base_change_pwd_password","id")){
			//修改密码
			replaceFragmentToAccountActivity(new PwdChangesPwdFragment(), true);
		}else if(id==ResourceUtils.getResourceId(getActivity(),"l_frg_base_change_pwd_phone","id")){
			//手机修改密码
			replaceFragmentToAccountActivity(new ChangePhonePasswordFragment(), true);
		}
	}
}
