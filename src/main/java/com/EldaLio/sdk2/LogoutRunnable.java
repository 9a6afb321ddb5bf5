/*
 * Logout steps run as a Runnable for a SessionHandler. They clear the login flags, request the
 * switch-account view, reset the held user, tell the game's listener, reset the saved online state
 * and stop polling.
 */
package com.EldaLio.sdk2;

import android.os.Message;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.user.UserManager;

final class LogoutRunnable implements Runnable {
    final SessionHandler handler;
    final Object obj;

    LogoutRunnable(SessionHandler handler, Message msg) {
        this.handler = handler;
        // Keeps only msg.obj, taken at construction, so later reuse of the Message doesn't change
        // what onLogout receives.
        this.obj = msg.obj;
    }

    @Override
    public void run() {
        // Steps run in order, and an exception at any step silently skips the rest. For example, a
        // null userApiListener leaves polling running.
        try {
            GlobalConfig.isLogout = true;
            GlobalConfig.isLoggedIn = false;
            GameSdk.loggedIn = false;
            handler.owner.showSwitchAccount = true;
            UserManager.getInstance().cleanUser();
            GameSdk.userApiListener.onLogout(obj);
            OnLineUser.getInstance().resetAlreadySave();
            handler.owner.stopPolling();
        } catch (Exception e) {
        }
    }
}
