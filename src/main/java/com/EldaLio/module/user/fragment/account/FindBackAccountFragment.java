/*
 * Menu screen that sends the user to one of three recovery screens: forgotten account, forgotten
 * password or customer service. Each tile's click replaces the current fragment in the host
 * BaseAccountActivity, passing true as the second argument. The back and close buttons are hidden
 * while this menu shows, so the tiles are the only way forward from here.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.login.fragment2.ForgetAccountFragment2;
import com.EldaLio.module.login.fragment2.ForgetPasswordFragment;
import com.EldaLio.module.user.fragment.service.CustomServiceFragment2;
import com.EldaLio.utils.ResourceUtils;

public class FindBackAccountFragment extends BaseAccountFragment implements View.OnClickListener {
    private FrameLayout accountLayout;
    private FrameLayout passwordLayout;
    private FrameLayout serviceLayout;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutId(getActivity(), "l_frg_find_back_account"), container, false);
        accountLayout = (FrameLayout) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_find_back_account_layout"));
        passwordLayout = (FrameLayout) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_find_back_password_layout"));
        serviceLayout = (FrameLayout) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_find_back_service_layout"));
        // All three tiles share this fragment as their listener; onClick tells them apart by id.
        accountLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        ((BaseAccountActivity) getActivity()).setTitleText("找回账号／密码");
        ((BaseAccountActivity) getActivity()).showBackButton(false);
        ((BaseAccountActivity)getActivity()).showCloseButton(false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are resolved by name on each click and compared with the clicked tile, so a layout
        // missing one of these names makes its tile do nothing.
        if (viewId == ResourceUtils.getResourceId(getActivity(), "l_frg_find_back_account_layout", "id")) {
            replaceFragmentToAccountActivity(new ForgetAccountFragment2(), true);
        }else if (viewId == ResourceUtils.getResourceId(getActivity(),"l_frg_find_back_password_layout", "id")) {
            replaceFragmentToAccountActivity(new ForgetPasswordFragment(), true);
        }else if (viewId == ResourceUtils.getResourceId(getActivity(), "l_frg_find_back_service_layout", "id")) {
            CustomServiceFragment2 csFragment = new CustomServiceFragment2();
            Bundle bundle = new Bundle();
            // The service fragment gets a "canBack" flag of true in its arguments. The other two
            // screens are created with no arguments.
            bundle.putBoolean("canBack", true);
            csFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(csFragment, true);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
	}
}
