package com.EldaLio.module.login.fragment2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.utils.DialogUtils;

/**
 * The account is bound elsewhere: opens the matching login page, filled with the bound name.
 */
class LoginHomePhoneBoundListener implements DialogUtils.DialogCallback {
    final LoginHomeFragment fragment;
    final LoginResult result;

    LoginHomePhoneBoundListener(LoginHomeFragment fragment, LoginResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AccountPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showPage", 2);
        if (!TextUtils.isEmpty(result.getPhone())) {
            intent.putExtra("pass_text", result.getPhone());
        }
        activity.startActivity(intent);
    }
}
