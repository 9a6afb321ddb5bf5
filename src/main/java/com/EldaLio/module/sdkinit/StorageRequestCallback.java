package com.EldaLio.module.sdkinit;

import com.EldaLio.utils.PermissionUtils;

/**
 * The crash log is uploaded only when the storage permission is granted.
 */
final class StorageRequestCallback implements PermissionUtils.ChangeListener {
    final SdkInitializer initializer;

    StorageRequestCallback(SdkInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onPermissionGranted() {
        initializer.uploadCrashLog();
    }

    @Override
    public void onPermissionDenied() {
    }
}
