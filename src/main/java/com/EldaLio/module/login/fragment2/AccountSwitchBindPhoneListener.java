/*
 * Dialog handler in which both buttons continue the login with the stored LoginResult. Only
 * confirm opens the user info page first, so cancelling skips that page but still logs in.
 */
package com.EldaLio.module.login.fragment2;

import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.utils.DialogUtils;

class AccountSwitchBindPhoneListener implements DialogUtils.DialogClickListener {
    final AccountSwitchFragment fragment;
    final LoginResult result;

    AccountSwitchBindPhoneListener(AccountSwitchFragment fragment, LoginResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        BindReminder.openUserInfo(fragment.getActivity());
        fragment.proceedLogin(result);
    }

    @Override
    public void onCancel() {
        fragment.proceedLogin(result);
    }
}
