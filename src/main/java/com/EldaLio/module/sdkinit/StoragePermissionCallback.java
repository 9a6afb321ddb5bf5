/*
 * Starts init once the storage permission check begun by SdkInitializer.start has an answer.
 * Granted and denied both call startInit with the initializer's stored context; only the granted
 * case logs.
 */
package com.EldaLio.module.sdkinit;

import android.util.Log;

import com.EldaLio.utils.PermissionUtils;

class StoragePermissionCallback implements PermissionUtils.ChangeListener {
    final SdkInitializer initializer;

    StoragePermissionCallback(SdkInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onPermissionGranted() {
        Log.i("初始化授权", "onPermissionGranted: WRITE_EXTERNAL_STORAGE 成功");
        initializer.startInit(initializer.context);
    }

    @Override
    public void onPermissionDenied() {
        initializer.startInit(initializer.context);
    }
}
