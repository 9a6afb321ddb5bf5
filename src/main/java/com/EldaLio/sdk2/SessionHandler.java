package com.EldaLio.sdk2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.module.point.PointManager;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.ToastUtils;

class SessionHandler extends Handler {
    /**
     * Binding reference
     */
    final GameSdk owner;

    SessionHandler(GameSdk owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    try {
                        owner.initListener.initSuccess((String) msg.obj);
                        owner.onInitSuccess((String) msg.obj);
                    } catch (Exception e) {
                    }
                    return;
                case 1:
                    try {
                        GameSdk.initListener.fail((String) msg.obj);
                    } catch (Exception e) {
                    }
                    return;
                case 2:
                    try {
                        GameSdk.loginListener.loginSuccess(msg.obj);
                        GlobalConfig.isLoggedIn = true;
                    } catch (Exception e) {
                    }
                    return;
                case 3:
                    try {
                        GameSdk.loggedIn = false;
                        GlobalConfig.isLoggedIn = false;
                        UserManager.getInstance().cleanUser();
                        GameSdk.loginListener.fail((String) msg.obj);
                        OnLineUser.getInstance().resetAlreadySave();
                    } catch (Exception e) {
                    }
                    return;
                case 6:
                    try {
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
                case 7:
                    if (GameSdk.loggedIn) {
                        if ((owner.exitDialog == null || !owner.exitDialog.isShowing()) && !DialogUtil.isHideFloatViewDialogShowing()) {
                            GlobalConfig.pointHidden = true;
                            PointManager.getInstance().hide();
                            DialogUtil.isensure = false;
                        }
                    }
                    return;
                case 8:
                    PointManager.getInstance().dismiss();
                    DialogUtil.dismissFloatMenuDialog();
                    if (owner.accountActivity != null) {
                        owner.accountActivity.dismissCurrentActivity();
                    }
                    String message = (String) msg.obj;
                    ToastUtils.show(owner.currentActivity, message);
                    owner.sendMessage(6, "logout");
                    GameSdk.loggedIn = false;
                    return;
                case 1001:
                    if (msg.obj instanceof LoginResult && GameSdk.loginListener != null) {
                        owner.onLoginSuccess((LoginResult) msg.obj);
                    }
                    return;
                case 1002:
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
