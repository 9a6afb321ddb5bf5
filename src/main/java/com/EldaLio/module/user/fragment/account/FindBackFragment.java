/*
 * Shows the account recovery menu with two rows, one for a forgotten account and one for a
 * forgotten password. onCreateView inflates the layout, makes this fragment the click listener of
 * both rows, sets the host activity's title and hides its back image. onClick then opens the
 * matching recovery fragment in place of this one.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.login.fragment.ForgetAccountFragment;
import com.EldaLio.module.login.fragment.ForgetPasswordFragment;
import com.EldaLio.utils.MResources;

public class FindBackFragment extends BackBaseFragment implements View.OnClickListener {

    private RelativeLayout mFindBackAccountLayout;
    private RelativeLayout mFindBackPasswordLayout;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The clicked view's id is compared with the id MResources returns for each row's name. A
        // view whose id matches neither name is ignored.
        if (id ==MResources.resourceId(getActivity(), "l_frg_find_back_account_layout","id")) {
            replaceFragmentToAccountActivity(new ForgetAccountFragment(), true);
        } else if (id == MResources.resourceId(getActivity(), "l_frg_find_back_password_layout","id")) {
            replaceFragmentToAccountActivity(new ForgetPasswordFragment(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(MResources.getLayoutId(getActivity(), "l_frg_find_back"), container, false);
        mFindBackAccountLayout = (RelativeLayout) view.findViewById(MResources.getId(getActivity(), "l_frg_find_back_account_layout"));
        mFindBackPasswordLayout = (RelativeLayout) view.findViewById(MResources.getId(getActivity(), "l_frg_find_back_password_layout"));
        mFindBackAccountLayout.setOnClickListener(this);
        mFindBackPasswordLayout.setOnClickListener(this);
        ((BaseAccountActivity)getActivity()).setTopTitle("找回账号／密码");
        ((BaseAccountActivity)getActivity()).setBackImageVisibility(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
