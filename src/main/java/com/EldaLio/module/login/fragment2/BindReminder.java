package com.EldaLio.module.login.fragment2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * The bind buttons of the reminder dialogs open the user center, whose rows bind phone and account;
 * an account bound elsewhere opens its login page (showPage), filled with the bound name.
 */
class BindReminder {
    static void openUserInfo(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 1);
        activity.startActivity(intent);
    }

    static void openLoginPage(Activity activity, int showPage, String passText) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AccountPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AccountPhoneActivity.SHOW_PAGW, showPage);
        if (!TextUtils.isEmpty(passText)) {
            intent.putExtra(AccountPhoneActivity.PASS_TEXT, passText);
        }
        activity.startActivity(intent);
    }
}
