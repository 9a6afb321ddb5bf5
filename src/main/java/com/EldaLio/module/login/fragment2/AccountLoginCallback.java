package com.EldaLio.module.login.fragment2;

import android.app.Activity;
import android.app.Fragment;

import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.PermissionUtils;

/**
 * Runs after the storage permission answer: with it the user goes into the switch list; either way
 * the result goes to GameSdk and the login screen closes.
 */
public class AccountLoginCallback implements PermissionUtils.ChangeListener {
    final Fragment fragment;
    final LoginUser user;
    final LoginResult result;

    AccountLoginCallback(AccountNameFragment fragment, LoginResult result) {
        this(fragment, new LoginUser(fragment.accountName, fragment.password, LoginUser.LoginType.ACCOUNT_PWD), result);
    }

    public AccountLoginCallback(Fragment fragment, LoginUser user, LoginResult result) {
        this.fragment = fragment;
        this.user = user;
        this.result = result;
    }

    @Override
    public void onPermissionGranted() {
        LocalUserStore.saveSwitchUser(fragment.getActivity(), user);
        onPermissionDenied();
    }

    @Override
    public void onPermissionDenied() {
        GameSdk.getInstance().sendMessage(LSDK.LOGIN_RESLUT, result);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
