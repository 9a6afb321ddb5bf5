/*
 * Listener for the home screen's auto-login dialog, reading the saved user's name, secret and type
 * from the fragment. Switching drops the loading dialog and makes the fragment's view visible
 * again. Cancelling starts a login through the fragment's presenter.
 */
package com.EldaLio.module.login.fragment2;

import android.view.View;

import com.EldaLio.wight.AutoLoginDialog;

/**
 * The auto-login dialog ran out without a switch: log the saved user in by its type. Switch shows
 * the login buttons again.
 */
class LoginHomeDialogListener implements AutoLoginDialog.AutoLoginListener {
    final LoginHomeFragment fragment;

    LoginHomeDialogListener(LoginHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchAccount() {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        if (fragment.getView() != null) {
            fragment.getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancel() {
        // A switch on a null enum throws, and each login call needs an attached activity, so
        // either case returns with no login.
        if (fragment.loginType == null || fragment.getActivity() == null) {
            return;
        }
        switch (fragment.loginType) {
            case PHONE_CODE:
                // For a phone user the stored password is sent as the verification code. Login
                // types with no case here start nothing.
                fragment.presenter.loginByPhone(fragment.getActivity(), fragment.accountName, fragment.password);
                break;
            case ACCOUNT_PWD:
                fragment.presenter.loginByAccount(fragment.getActivity(), fragment.accountName, fragment.password);
                break;
            case FAST_LOGIN:
                fragment.presenter.loginFast(fragment.getActivity());
                break;
        }
    }
}
