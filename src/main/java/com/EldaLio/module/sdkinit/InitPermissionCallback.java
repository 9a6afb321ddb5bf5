/*
 * Carries the parsed LoginConfig from InitCallback into the permission result and completes init
 * with onInitSuccess whether storage access is granted or denied. Only the granted path then also
 * calls requestStoragePermission, using the initializer and context held by the callback.
 */
package com.EldaLio.module.sdkinit;

import android.util.Log;

import com.EldaLio.net.bean.LoginConfig;
import com.EldaLio.utils.PermissionUtils;

class InitPermissionCallback implements PermissionUtils.ChangeListener {
    final InitCallback callback;
    final LoginConfig initConfig;

    InitPermissionCallback(InitCallback callback, LoginConfig initConfig) {
        this.callback = callback;
        this.initConfig = initConfig;
    }

    @Override
    public void onPermissionGranted() {
        Log.i("sdkInit", "onPermissionGranted -> initSuccess");
        callback.initializer.onInitSuccess(initConfig, callback.context);
        // Runs after onInitSuccess, so the config is already cached when this second storage check
        // starts.
        callback.initializer.requestStoragePermission(callback.context);
    }

    @Override
    public void onPermissionDenied() {
        Log.i("sdkInit", "onPermissionDenied -> initSuccess");
        callback.initializer.onInitSuccess(initConfig, callback.context);
    }
}
