package com.EldaLio.module.login.fragment2;

import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.utils.DialogUtils;

/**
 * The account is bound elsewhere: opens the matching login page, filled with the bound name.
 */
class AccountSwitchAccountBoundListener implements DialogUtils.DialogCallback {
    final AccountSwitchFragment fragment;
    final LoginResult result;

    AccountSwitchAccountBoundListener(AccountSwitchFragment fragment, LoginResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        BindReminder.openLoginPage(fragment.getActivity(), 3, result.getAccount());
    }
}
