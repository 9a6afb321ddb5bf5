/*
 * Handles the reply to the init request that SdkInitializer.startInit sends. A failure message
 * goes to showInitError, which shows an error dialog with a retry action. The one exception is a
 * message starting with "isEmulator:" on an Activity, which instead gets a plain dialog with the
 * prefix removed. A successful reply is parsed with Gson into a LoginConfig. On an Activity, a
 * storage permission check then runs, and its result callback passes the config on to
 * onInitSuccess.
 */
package com.EldaLio.module.sdkinit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.net.bean.LoginConfig;
import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.PermissionUtils;
import com.google.gson.Gson;

class InitCallback implements RequestCallback<String> {
    final SdkInitializer initializer;
    final Context context;

    InitCallback(SdkInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void onFailure(String errorMessage) {
        Log.i("sdkInit", "onError: " + errorMessage);
        if (!TextUtils.isEmpty(errorMessage)) {
            // Example: "isEmulator:abc" on an Activity shows only "abc" and offers no retry
            // callback. On any other context the whole string, prefix included, goes to
            // showInitError.
            if (errorMessage.startsWith("isEmulator:")) {
                if (context instanceof Activity) {
                    String message = errorMessage.substring("isEmulator:".length());
                    DialogUtils.showDialog((Activity) context, message, false);
                } else {
                    initializer.showInitError(errorMessage);
                }
            } else {
                initializer.showInitError(errorMessage);
            }
        } else {
            initializer.showInitError(errorMessage);
        }
    }

    @Override
    public void onSuccess(String responseJson) {
        Log.i("sdkInit", "success");
        Gson gson = new Gson();
        // Gson returns null for an empty body, which sends the raw response to showInitError. A
        // body that is not valid JSON throws from fromJson instead.
        LoginConfig config = gson.fromJson(responseJson, LoginConfig.class);

        if (config != null) {
            if (context != null && context instanceof Activity) {
                // Both permission answers lead to onInitSuccess through InitPermissionCallback, so
                // the user's choice here never stops init.
                PermissionUtils.checkPermission((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "拒绝该权限，下次登录将无法使用自动登录功能",
                        new InitPermissionCallback(this, config));
            }
        } else {
            initializer.showInitError(responseJson);
        }
    }
}
