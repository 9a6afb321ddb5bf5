/*
 * Static entry points a host game calls, each forwarding to the LSDK and FuseSDK singletons, often
 * only after checking the UserManager login flag or a null Activity. Login depends on
 * AppConfig.isInit: before init has finished, it registers an init listener and starts login on
 * the UI thread once init succeeds; after init, it logs in at once. Lifecycle, activity-result and
 * permission callbacks are relayed so that both SDKs see them, some in a fixed order. The only
 * state kept here is the listener stored by init.
 */
package com.EldaLio.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.sdk.FuseSDK;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ToastUtil;

public class Lgame {
    /**
     * Written by init; no other method in this class reads it.
     */
    private static InitListener initListener;

    public static void init(Activity activity, String appId, String appKey, InitListener listener) {
        // The welcome step is started before the SDK interface is initialised with the app id and
        // key.
        LSDK.startWelcome(activity);
        LSDK.getInstance().initInterface(activity, appId, appKey, listener);
        initListener = listener;
    }

    public static void logout(Activity activity) {
        FuseSDK.getInstance().logout(activity);
    }

    public static void payment(Activity activity, final PaymentInfo paymentInfo) {
        // A payment goes through only for a logged-in user; otherwise a toast is shown,
        // paymentInfo is dropped and no payment callback is called.
        if (UserManager.getInstance().isLogin()) {
            LSDK.getInstance().payment(activity, paymentInfo);
        } else {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        }
    }

    public static void roleOut() {
        if (UserManager.getInstance().isLogin()) {
            LSDK.roleOut();
        }
    }

    public static void setExtraData(Activity activity, ExtraDataInfo data) {
        // When no user is logged in the extra data is silently ignored.
        if (UserManager.getInstance().isLogin()) {
            FuseSDK.getInstance().setExtData(activity, data);
        }
    }

    public static void setUserListener(UserApiListenerInfo userApiListener) {
        // The same listener object is registered with both SDKs.
        LSDK.getInstance().setUserListener(userApiListener);
        FuseSDK.getInstance().setUserListener(userApiListener);
    }

    public static void setPaymentCallback(IPaymentCallback paymentCallback) {
        // A null callback is ignored, so any callback set earlier stays in place.
        if (paymentCallback != null)
            LSDK.getInstance().setIPaymentCallback(paymentCallback);
    }

    public static void onStart(Activity activity) {
        FuseSDK.getInstance().onStart(activity);
    }

    public static void onStop(Activity activity) {
        FuseSDK.getInstance().onStop(activity);
    }

    public static void onCreate(Activity activity) {
        // LSDK receives onCreate before FuseSDK.
        LSDK.getInstance().onCreate(activity);
        FuseSDK.getInstance().onCreate(activity);
    }

    public static void onNewIntent(Intent intent) {
        FuseSDK.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // FuseSDK sees the result before LSDK.
        FuseSDK.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
        LSDK.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
    }

    public static void onDestroy(Activity activity) {
        // FuseSDK is torn down before LSDK.
        FuseSDK.getInstance().onDestroy(activity);
        LSDK.getInstance().onDestroy(activity);
    }

    public static void onResume(Activity activity) {
        FuseSDK.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        FuseSDK.getInstance().onPause(activity);
    }

    public static void onRestart(Activity activity) {
        FuseSDK.getInstance().onRestart(activity);
    }

    public static void exit(Activity activity, ExitListener exitListener) {
        FuseSDK.getInstance().exit(activity, exitListener);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
    }

    public static void onBackPressed() {
        FuseSDK.getInstance().onBackPressed();
    }

    public static void login(final Activity activity, final LoginListener loginListener) {
        Log.i("602_Game_TAG", "login: " + AppConfig.isInit);
        // Before init has finished, login is deferred. The listener passed to listenInitStatus
        // runs login only on success. On failure it just writes a log line, and loginListener is
        // never called.
        if (!AppConfig.isInit) {
            LSDK.getInstance().listenInitStatus(new InitListener() {
                @Override
                public void initSuccess(String info) {
                    Log.i("602_Game_TAG", "");
                    // Login is posted to the activity's UI thread rather than run on whatever
                    // thread delivers initSuccess.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LSDK.getInstance().login(activity, loginListener);
                        }
                    });
                }

                @Override
                public void fail(String info) {
                    Log.i("602_Game_TAG", "" + info);
                }
            });
        } else {
            // Only this path also registers the listener through setLoginListener before logging
            // in; the deferred path passes it to login alone.
            LSDK.getInstance().setLoginListener(loginListener);
            LSDK.getInstance().login(activity, loginListener);
        }
    }

    public static void share(final Activity activity, IShareCallback shareCallback) {
        // A null activity throws, while a logged-out user only gets a toast.
        if (activity == null) {
            throw new RuntimeException("shareToQQ接口请传入的Activity不能为空");
        }
        if (UserManager.getInstance().isLogin()) {
            LSDK.getInstance().share(activity, shareCallback);
        } else {
            ToastUtil.toastMsg(activity, "");
        }
    }

    @Deprecated
    public static void shareByType(final Activity activity, String title, String content, int type) {
    }


    /**
     * 如果LSDK的mActivity为空则抛出异常，
     * 否则通过Toast弹出提示消息。
     *
     * @param msg 提示消息
     */
    private static String toastOrThrowException(String msg) {
        // A null or empty msg does nothing. Otherwise the method throws when LSDK holds no
        // activity to show the toast on.
        if (!TextUtils.isEmpty(msg)) {
            if (LSDK.getInstance().mActivity == null) {
                throw new RuntimeException(msg);
            }
            ToastUtil.toastMsg(LSDK.getInstance().mActivity, msg);
        }
        return "";
    }

    /**
     * 公众号
     */
    public static void wxPublicAccount(final Activity activity) {
        // Unlike share, a null activity is ignored quietly instead of throwing.
        if (activity != null) {
            if (UserManager.getInstance().isLogin()) {
                LSDK.getInstance().wxPublicAccount(activity);
            } else {
                ToastUtil.toastMsg(activity, "");
            }
        }
    }

    public static String getVersion() {
        return LSDK.getInstance().getVersion();
    }

    /**
     * Qq群
     */
    public static void addQGroup(final Activity activity, final String qKey) {
        if (activity == null) {
            throw new RuntimeException("isBindPhone接口传入的Activity不能为空");
        }
        // An empty or null qKey shows a toast and is never passed to LSDK.
        if (!TextUtils.isEmpty(qKey)) {
            LSDK.getInstance().addQGroup(activity, qKey);
        } else {
            ToastUtil.toastMsg(activity, "");
        }
    }

    public static void setWelcome(boolean hasWelcome) {
        LSDK.setWelcome(hasWelcome);
    }

    public static String getAgent(Activity activity) {
        return LSDK.getInstance().getAgent(activity);
    }

    public static boolean getLoginState() {
        // The source of the login state is chosen by AppConfig.isFusion: FuseSDK when it is set,
        // LSDK otherwise.
        if (AppConfig.isFusion)
            return FuseSDK.getInstance().getLoginState();
        else
            return LSDK.getInstance().getLoginState();
    }

    public static void closeChangeAccount(boolean enter) {
    }

    public static String getFuseAgent(Activity activity) {
        // Uses the fixed key "okFuseAgent"; a null activity returns an empty string without asking
        // LSDK.
        return activity != null ? LSDK.getInstance().getFuseAgent(activity, "okFuseAgent") : "";
    }

    public static String getFuseAgent(Activity activity, String key) {
        if (activity != null) {
            // A missing key is reported with a toast and answered with an empty string, so callers
            // cannot tell it apart from a null activity.
            if (TextUtils.isEmpty(key)) {
                Toast.makeText(activity, "请传入要获取的参数名", Toast.LENGTH_SHORT).show();
                return "";
            } else {
                return LSDK.getInstance().getFuseAgent(activity, key);
            }
        } else {
            return "";
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // With a null activity neither SDK gets the result; otherwise LSDK sees it before FuseSDK.
        if (activity != null) {
            LSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            FuseSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public static void fetchRealNameStatus(Activity activity, IRealNameCallbackAdapter iRealNameCallback) {
        if (activity == null) {
            throw new RuntimeException("fetchRealNameStatus 接口请传入Activity");
        }
        // The callback is answered directly with the current user's uid and isReal 0, without
        // calling either SDK.
        if (iRealNameCallback != null) {
            iRealNameCallback.realName(UserManager.getInstance().getUser().getUid(), 0);
        }
    }

    public static void showRealNamePage(Activity activity) {
        // Only checks the activity; nothing else happens.
        if (activity == null) {
            throw new RuntimeException("showRealNamePage 接口请传入Activity");
        }
    }

    public static void showRealNamePage(Activity activity, String gameRoleId, IRealNameCallbackAdapter iRealNameCallback) {
        if (activity == null) {
            throw new RuntimeException("showRealNamePage 接口请传入Activity");
        }
        // Like fetchRealNameStatus, reports the current uid with isReal 0; gameRoleId is not read.
        if (iRealNameCallback != null) {
            iRealNameCallback.realName(UserManager.getInstance().getUser().getUid(), 0);
        }
    }

    public static void isBindPhone(Activity activity, String gameRoleId, IPhoneStateCallback iPhoneStateCallback) {
        if (activity == null) {
            throw new RuntimeException("isBindPhone接口传入的Activity不能为空");
        }
        // Any non-null callback is told the phone is bound; nothing is queried.
        if (iPhoneStateCallback != null) {
            iPhoneStateCallback.hadBindPhone();
        }
    }

    public static void isReal(Activity activity, IRealNameCallback realNameListener) {
        // Unlike the other real-name entry points, a null activity or listener returns quietly
        // instead of throwing.
        if (activity == null || realNameListener == null) {
            return;
        }
        LSDK.getInstance().isReal(activity, realNameListener);
    }
}
