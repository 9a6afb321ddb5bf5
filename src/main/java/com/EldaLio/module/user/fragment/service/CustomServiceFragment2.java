/*
 * Shows customer-service contacts (QQ, a QQ group and a phone number) and opens a confirmation
 * dialog from DialogUtils when one is tapped, passing a listener that holds this fragment. onStart
 * shows each entry only when its GlobalConfig value is non-empty. The "canBack" argument decides
 * whether the host's back button appears. Title and back button are set through the host, so this
 * fragment must sit in a BaseAccountActivity.
 */
package com.EldaLio.module.user.fragment.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.ResourceUtils;

public class CustomServiceFragment2 extends BaseAccountFragment implements View.OnClickListener
{
	private FrameLayout qqLayout;
	private FrameLayout qqGroupLayout;
	private FrameLayout phoneLayout;
	private boolean canBack = false;

	/**
	 * ACTION_CALL dials straight away and needs the CALL_PHONE permission; any failure, such as a
	 * missing permission or no app to handle the call, is only logged.
	 */
	final void callCustomerService() {
		String customerServicePhone = GlobalConfig.phone;
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerServicePhone));
			startActivity(intent);
		} catch (Exception e) {
			DebugLogUtil.logError("拨打客服电话失败");
		}

	}

	@Override
	public void onClick(View v)
	{
		// Ids are looked up by name on each click; other views do nothing.
		if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_frg_custom_service_qq_layout", "id"))
		{
			DialogUtils.showDialog(getActivity(), "联系QQ客服",new QqDialogListener(this) );
		} else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_frg_custom_service_phone_layout", "id")) {
			DialogUtils.showDialog(getActivity(), "拨打客服电话", new PhoneDialogListener(this));
		}else if(v.getId() == ResourceUtils.getResourceId(getActivity(), "l_frg_custom_service_qqGroup_layout", "id"))
		{
			DialogUtils.showDialog(getActivity(), "加入QQ群", new QqGroupDialogListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		int layoutId = ResourceUtils.getLayoutId(getActivity(), "l_frg_custom_service2");
		View view = mInflater.inflate(layoutId, container, false);

		qqLayout = (FrameLayout) view.findViewById(ResourceUtils.getId(getActivity(), "l_frg_custom_service_qq_layout"));
		qqLayout.setOnClickListener(this);
		qqGroupLayout=(FrameLayout) view.findViewById(ResourceUtils.getId(getActivity(), "l_frg_custom_service_qqGroup_layout"));
		qqGroupLayout.setOnClickListener(this);
		phoneLayout = (FrameLayout) view.findViewById(ResourceUtils.getId(getActivity(), "l_frg_custom_service_phone_layout"));
		phoneLayout.setOnClickListener(this);
		Bundle args = getArguments();
		if (args != null) {
			// Without arguments, or without canBack, the back button stays hidden.
			canBack = args.getBoolean("canBack");
		}
		((BaseAccountActivity) getActivity()).setTopTitle("客服");
		if(canBack) {
			((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
		} else {
			((BaseAccountActivity) getActivity()).setBackImageVisibility(false);
		}
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// INVISIBLE keeps each empty entry's space, so the others do not shift. Running this on
		// every onStart picks up values changed while the screen was away.
		if(TextUtils.isEmpty(GlobalConfig.phone))
		{
			phoneLayout.setVisibility(View.INVISIBLE);
		}else{
			phoneLayout.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(GlobalConfig.qq))
		{
			qqLayout.setVisibility(View.INVISIBLE);
		}else{
			qqLayout.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(GlobalConfig.qq_group))
		{
			qqGroupLayout.setVisibility(View.INVISIBLE);
		}else{
			qqGroupLayout.setVisibility(View.VISIBLE);
		}
	}
}
