/*
 * Fast-login confirmation dialog. Confirm stores FAST_LOGIN as the fragment's type before
 * requesting, so the later login callback builds its user with that type. Cancel clears
 * fastLoginBusy so fast login can be tried again.
 */
package com.EldaLio.module.login.fragment2;

import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.DialogUtils;

class LoginHomeFastLoginConfirmListener implements DialogUtils.DialogClickListener {
    final LoginHomeFragment fragment;

    LoginHomeFastLoginConfirmListener(LoginHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.loginType = LoginUser.LoginType.FAST_LOGIN;
        fragment.presenter.loginFast(fragment.getActivity());
    }

    @Override
    public void onCancel() {
        fragment.fastLoginBusy = false;
    }
}
