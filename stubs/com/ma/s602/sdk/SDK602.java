// Stand-in for the 602 channel SDK (com.ma.s602): init answers code 4, login answers a user built from the name it is given (system property "s602.userName"), logout answers 16, pay answers unpaid; lifecycle calls and role submits are logged (tag SDK602); all callbacks run at once on the caller's thread.
package com.ma.s602.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExitSdk;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.entiy.PayResult;
import com.ma.s602.sdk.entiy.S6User;

import java.security.MessageDigest;

public class SDK602 {
    private static final String TAG = "SDK602";
    public static final int INIT_SUCCESS = 4;
    public static final int INIT_FAIL = 3;
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIL = 1;
    public static final int LOGOUT_SUCCESS = 16;
    public static final int PAY_UNPAID = 6;

    private static SDK602 instance;

    private boolean initialised = false;
    private IUserListener userListener;
    private S6User currentUser;
    private S6RoleInfo lastRole;

    public static synchronized SDK602 getInstance() {
        if (instance == null) {
            instance = new SDK602();
        }
        return instance;
    }

    public void onCreate(Activity activity, boolean landscape, IInitCallback callback) {
        initialised = activity != null;
        if (callback != null) {
            if (initialised) {
                callback.onFinished(new S6Result(INIT_SUCCESS, "init success"));
            } else {
                callback.onFinished(new S6Result(INIT_FAIL, "no activity"));
            }
        }
    }

    public void setUserListener(Activity activity, IUserListener listener) {
        userListener = listener;
    }

    public void login(Activity activity) {
        if (userListener == null) {
            return;
        }
        if (!initialised) {
            userListener.onLogin(LOGIN_FAIL, null);
            return;
        }
        // Unlike the channel's real login, no account screen or server is used: the id is the
        // absolute hash of the name, so the same name always gives the same id, and the token is
        // an MD5 of the name and the current time, so it changes on every call.
        String name = System.getProperty("s602.userName", "s602player");
        String userId = String.valueOf(Math.abs((long) name.hashCode()));
        String token = md5(name + ":" + System.currentTimeMillis());
        currentUser = new S6User(userId, token, name, "602_" + userId);
        userListener.onLogin(LOGIN_SUCCESS, currentUser);
    }

    public void logout(Activity activity) {
        currentUser = null;
        if (userListener != null) {
            userListener.onLogout(LOGOUT_SUCCESS, "logout");
        }
    }

    public void pay(Activity activity, S6PayInfo payInfo) {
        Log.i(TAG, "pay: " + payInfo);
        if (payInfo != null && payInfo.getPayCallback() != null) {
            String msg = currentUser == null ? "未登录，支付未完成" : "支付未完成";
            payInfo.getPayCallback().onFinished(new PayResult(PAY_UNPAID, msg));
        }
    }

    public void submitRoleInfo(Activity activity, S6RoleInfo roleInfo) {
        lastRole = roleInfo;
        Log.i(TAG, "submitRoleInfo: " + roleInfo);
    }

    public void onExit(Activity activity, IExitCallback callback) {
        if (callback != null) {
            callback.onNoExiterProvide(new IExitSdk() {
            });
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
