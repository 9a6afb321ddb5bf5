/*
 * Runnable that starts an LSDK login with the activity and login listener read from the
 * LoginInitListener when run executes.
 */
package com.EldaLio.common;

import com.EldaLio.sdk.LSDK;

final class LoginRunnable implements Runnable {
    private final LoginInitListener listener;

    LoginRunnable(LoginInitListener l) {
        listener = l;
    }

    @Override
    public void run() {
        LSDK.getInstance().login(listener.activity, listener.loginListener);
    }
}
