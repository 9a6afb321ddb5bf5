/*
 * An init listener that, when init succeeds, posts a LoginRunnable built from itself onto the host
 * activity's UI thread; an init failure is ignored.
 */
package com.EldaLio.common;

import android.app.Activity;

final class LoginInitListener implements InitListener {
    final Activity activity;
    final LoginListener loginListener;

    LoginInitListener(Activity hostActivity, LoginListener listener) {
        activity = hostActivity;
        loginListener = listener;
    }

    @Override
    public void initSuccess(String msg) {
        activity.runOnUiThread(new LoginRunnable(this));
    }

    @Override
    public void fail(String error) {
    }
}
