/*
 * Buttons of the fast-game bind reminder, handled the same way as the bind-phone reminder. Confirm
 * opens the user center first, while cancel does not. Both then call proceedLogin with the saved
 * result.
 */
package com.EldaLio.module.login.fragment2;

import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.utils.DialogUtils;

class LoginHomeFastGameListener implements DialogUtils.DialogClickListener {
    final LoginHomeFragment fragment;
    final LoginResult result;

    LoginHomeFastGameListener(LoginHomeFragment fragment, LoginResult result) {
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
