package com.EldaLio.module.login.fragment2;

import android.app.Activity;
import android.content.Intent;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * The bind buttons of the reminder dialogs open the user center, whose rows bind phone and account.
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
}
