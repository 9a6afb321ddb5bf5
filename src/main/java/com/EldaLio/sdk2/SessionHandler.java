package com.EldaLio.sdk2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.module.point.PointManager;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.ToastUtils;

/**
 * Runs GameSdk's session events on the thread of the Looper passed in, choosing the action by
 * msg.what. It updates login state shared across GlobalConfig, GameSdk's static fields and the
 * owning GameSdk, and it calls the static listeners held by GameSdk. Each case returns right after
 * its work. Exceptions are swallowed, either inside a case or by the outer catch.
 */
class SessionHandler extends Handler {
    /**
     * Binding reference
     */
    final GameSdk owner;

    SessionHandler(GameSdk owner, Looper looper) {
        // The Looper passed in decides which thread handleMessage runs on.
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case LSDK.INITSUCCESS:
                    // If initListener is null or throws, owner.onInitSuccess is skipped, because
                    // control jumps straight to the empty catch.
                    try {
                        GameSdk.initListener.initSuccess((String) msg.obj);
                        owner.onInitSuccess((String) msg.obj);
                    } catch (Exception e) {
                    }
                    return;
                case LSDK.INITFAIL:
                    try {
                        GameSdk.initListener.fail((String) msg.obj);
                    } catch (Exception e) {
                    }
                    return;
                case LSDK.LOGINSUCCESS:
                    try {
                        GameSdk.loginListener.loginSuccess(msg.obj);
                        // The flag is set only after loginSuccess returns without throwing.
                        GlobalConfig.isLoggedIn = true;
                    } catch (Exception e) {
                    }
                    return;
                case LSDK.LOGINFAIL:
                    try {
                        // Login flags and the stored user are cleared before the listener hears of
                        // the failure, and the online-user save state is reset afterwards.
                        GameSdk.loggedIn = false;
                        GlobalConfig.isLoggedIn = false;
                        UserManager.getInstance().cleanUser();
                        GameSdk.loginListener.fail((String) msg.obj);
                        OnLineUser.getInstance().resetAlreadySave();
                    } catch (Exception e) {
                    }
                    return;
                case LSDK.LOGOUT:
                    try {
                        // With a current Activity, the logout is handed to LogoutRunnable on the
                        // UI thread and this branch returns; the state resets below run here only
                        // when there is no current Activity.
                        if (owner.currentActivity != null) {
                            owner.currentActivity.runOnUiThread(new LogoutRunnable(this, msg));
                            return;
                        }
                        GlobalConfig.isLogout = true;
                        GlobalConfig.isLoggedIn = false;
                        GameSdk.loggedIn = false;
                        owner.showSwitchAccount = true;
                        UserManager.getInstance().cleanUser();
                        GameSdk.userApiListener.onLogout(msg.obj);
                        OnLineUser.getInstance().resetAlreadySave();
                        owner.stopPolling();
                    } catch (Exception e) {
                    }
                    return;
                case LSDK.SHAKE_THE_PHONE:
                    // The floating point is hidden only while logged in, when no exit dialog is
                    // showing and the hide-float-view dialog is not showing.
                    if (GameSdk.loggedIn) {
                        if ((owner.exitDialog == null || !owner.exitDialog.isShowing()) && !DialogUtil.isHideFloatViewDialogShowing()) {
                            GlobalConfig.pointHidden = true;
                            PointManager.getInstance().hide();
                            DialogUtil.isensure = false;
                        }
                    }
                    return;
                case LSDK.REMOTE_LOGIN:
                    // Closes the SDK's floating views and account screen, shows the server's
                    // message, then sends a LOGOUT message with "logout" and marks the session as
                    // logged out.
                    PointManager.getInstance().dismiss();
                    DialogUtil.dismissFloatMenuDialog();
                    if (owner.accountActivity != null) {
                        owner.accountActivity.dismissCurrentActivity();
                    }
                    String message = (String) msg.obj;
                    ToastUtils.show(owner.currentActivity, message);
                    owner.sendMessage(LSDK.LOGOUT, "logout");
                    GameSdk.loggedIn = false;
                    return;
                case LSDK.LOGIN_RESLUT:
                    // Acts only when the payload really is a LoginResult and a login listener is
                    // set; otherwise the message is dropped.
                    if (msg.obj instanceof LoginResult && GameSdk.loginListener != null) {
                        owner.onLoginSuccess((LoginResult) msg.obj);
                    }
                    return;
                case LSDK.SHOW_NOTICE_DIALOG:
                    owner.ignoreMessage((String) msg.obj);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
