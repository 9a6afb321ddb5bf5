/*
 * Continues login after the notice dialog. Whatever result string comes back, it calls startLogin
 * on the owning GameSdk with the stored activity and listener.
 */
package com.EldaLio.sdk2;

import android.app.Activity;

import com.EldaLio.common.LoginListener;
import com.EldaLio.module.sdkinit.NoticeDialog;

final class NoticeDialogListener implements NoticeDialog.NoticeCallback {
    final GameSdk owner;
    final Activity activity;
    final LoginListener loginListener;

    NoticeDialogListener(GameSdk owner, Activity activity, LoginListener loginListener) {
        this.owner = owner;
        this.activity = activity;
        this.loginListener = loginListener;
    }

    @Override
    public void onResult(String result) {
        owner.startLogin(activity, loginListener);
    }
}
