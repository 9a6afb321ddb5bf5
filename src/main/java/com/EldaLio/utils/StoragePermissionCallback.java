/*
 * Once permission is granted, it captures the activity's whole window through the decor view's
 * drawing cache and passes that bitmap to PatchFileUtil.saveScreenshot. Denial does nothing.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

class StoragePermissionCallback implements PermissionUtils.ChangeListener {
    final Activity activity;

    StoragePermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        Bitmap bitmap = decorView.getDrawingCache();
        PatchFileUtil.saveScreenshot(activity, bitmap);
    }

    @Override
    public void onPermissionDenied() {
    }
}
