/*
 * Offers two ways to change the password, by current password or by phone, and replaces itself
 * with the chosen screen when its row is clicked. onCreateView hides the phone row unless
 * AppConfig.isBindPhone is set. It then sets the title and shows the back button through the host,
 * so it must live in a BaseAccountActivity or the casts throw ClassCastException.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.utils.MResources;

public class BaseChangePwdFragment extends BackBaseFragment implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click; a click on any other view matches neither branch
		// and does nothing.
		if (v.getId() == MResources.resourceId(getActivity(), "l_frg_base_change_pwd_password", "id")) {
			replaceFragmentToAccountActivity( new PwdChangesPwdFragment(),true);
		}else if (v.getId() == MResources.resourceId(getActivity(), "l_frg_base_change_pwd_phone", "id")) {
			replaceFragmentToAccountActivity( new PhoneChangesPwdFragment(),true);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		View view = mInflater.inflate(MResources.getLayoutId(getActivity(), "l_frg_base_change_pwd"), container, false);
		RelativeLayout passwordLayout=(RelativeLayout) view.findViewById(MResources.getId(getActivity(), "l_frg_base_change_pwd_password"));
		RelativeLayout phoneLayout=(RelativeLayout) view.findViewById(MResources.getId(getActivity(), "l_frg_base_change_pwd_phone"));
		
		passwordLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		if(AppConfig.isBindPhone){
			phoneLayout.setVisibility(View.VISIBLE);
		}else{
			phoneLayout.setVisibility(View.GONE);
		}
		((BaseAccountActivity) getActivity()).setTopTitle("修改密码");
		((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
		return view;
	}
}
