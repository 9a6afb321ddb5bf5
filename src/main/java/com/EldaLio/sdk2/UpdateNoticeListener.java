/*
 * Continues after the update notice. Only the exact result "success" leads to tryAutoLogin on the
 * owning GameSdk, and any other string does nothing here.
 */
package com.EldaLio.sdk2;

import android.app.Activity;

import com.EldaLio.common.LoginListener;
import com.EldaLio.module.sdkinit.UpdateNoticeLogic2;

final class UpdateNoticeListener implements UpdateNoticeLogic2.UpdateResultCallback {
    final GameSdk owner;
    final Activity activity;
    final LoginListener loginListener;

    UpdateNoticeListener(GameSdk owner, Activity activity, LoginListener loginListener) {
        this.owner = owner;
        this.activity = activity;
        this.loginListener = loginListener;
    }

    @Override
    public void onResult(String resultString) {
        // Calling equals on the literal keeps a null result from throwing.
        if ("success".equals(resultString)) {
            owner.tryAutoLogin(activity, loginListener);
        }
    }
}
