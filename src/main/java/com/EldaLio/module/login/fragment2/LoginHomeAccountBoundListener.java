package com.EldaLio.module.login.fragment2;

import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.utils.DialogUtils;

/**
 * The account is bound elsewhere: opens the matching login page, filled with the bound name.
 */
class LoginHomeAccountBoundListener implements DialogUtils.DialogCallback {
    final LoginHomeFragment fragment;
    final LoginResult result;

    LoginHomeAccountBoundListener(LoginHomeFragment fragment, LoginResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        BindReminder.openLoginPage(fragment.getActivity(), 3, result.getAccount());
    }
}
