package com.EldaLio.module.login.fragment2;

import android.app.Activity;

import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.PermissionUtils;

/**
 * Runs after the storage permission answer: with it the user goes into the switch list; either way
 * the result goes to GameSdk and the login screen closes.
 */
class AccountLoginCallback implements PermissionUtils.ChangeListener {
    final AccountNameFragment fragment;
    final LoginResult result;

    AccountLoginCallback(AccountNameFragment fragment, LoginResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onPermissionGranted() {
        LocalUserStore.saveSwitchUser(fragment.getActivity(), new LoginUser(fragment.accountName, fragment.password, LoginUser.LoginType.ACCOUNT_PWD));
        onPermissionDenied();
    }

    @Override
    public void onPermissionDenied() {
        GameSdk.getInstance().sendMessage(1001, result);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
