/*
 * Provides a shared entry point for the user-login side of the SDK. setupSdk stores the Context
 * that login later passes to submitLogin. submitLogin builds the fuse-login request, signs it with
 * GlobalConfig.EncryptToken followed by GlobalConfig.appKey, and sends it through
 * ApiClient.callApiCode3, which hands the reply to a LoginCallback. A listener stored through
 * setListener receives the logout notice. setupSdk must run before login, and setListener before
 * logout. The lifecycle and intent hooks do nothing.
 */
package com.EldaLio.sdk2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.core.model.ResultCallback;
import com.EldaLio.core.model.SdkOptions;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.utils.ToastUtils;

import rx.subscriptions.CompositeSubscription;

/**
 * 用户登录sdk
 */
public class LoginManager {

    private static LoginManager instance = null;

    public static LoginManager getInstance() {
        // Off the main thread an exception is only created and printed; execution goes on and the
        // instance is still returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The SDK must use in the main thread");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (instance == null) {
            // Double-checked creation, locked on the GameSdk class object.
            synchronized (GameSdk.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    Context context;

    ExitListener exitListener;

    /**
     * Being public, the constructor lets callers create instances separate from the one
     * getInstance shares.
     */
    public LoginManager() {

    }


    public boolean isEnabled() {
        return true;
    }

    public static void initExtraData(Context context, ExtraDataInfo info) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public static void onNewIntent(Intent intent) {
    }

    /**
     * Static, so one listener serves every instance; setListener replaces it.
     */
    private static UserApiListenerInfo listenerInfo;

    /**
     * Ignores the Activity and reports "exit" to the listener stored by setListener.
     */
    public static void logout(Activity activity) {
        listenerInfo.onLogout("exit");
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {

    }

    public static void setListener(UserApiListenerInfo info) {
        listenerInfo = info;
    }

    public void onCreateSdk(Context context, ResultCallback resultCallback) {
    }

    /**
     * The options are not read; only the Context is kept, and a toast is shown when that Context
     * is an Activity.
     */
    public void setupSdk(Context context, SdkOptions options) {
        this.context = context;

        if (context instanceof Activity) ToastUtils.show((Activity) context, "");
    }

    /**
     * The activity argument is not used; the request goes out with the Context stored by setupSdk
     * and empty strings for uid, token, user name and extra.
     */
    public void login(Activity activity) {
        submitLogin(context, "", "", "", "");
    }

    public void setExitListener(Activity activity, ExitListener exitListener) {
        this.exitListener = exitListener;
    }


    private void submitLogin(Context context, String uid, String token, String userName, String extra) {
        // A new CompositeSubscription is made for each call and is not stored in a field.
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        String params = HttpUtil.signParams(RequestParamsFactory.getFuseLoginParamsData(context, uid, token, userName, extra),
                GlobalConfig.EncryptToken + GlobalConfig.appKey);
        compositeSubscription.add(ApiClient.getInstance()
                .callApiCode3(params, new RequestTask(true, context, new LoginCallback(this, context))));
    }
}
