/*
 * Permission listener that saves the held bitmap to the gallery with its tip once access is
 * granted. Denial does nothing, so the bitmap is simply not saved.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.graphics.Bitmap;

class SaveImagePermissionCallback implements PermissionUtils.ChangeListener {
    final Activity activity;
    final Bitmap bitmap;
    final String tip;

    SaveImagePermissionCallback(Activity activity, Bitmap bitmap, String tip) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.tip = tip;
    }

    @Override
    public void onPermissionGranted() {
        PatchFileUtil.saveBitmapToGallery(activity, bitmap, tip);
    }

    @Override
    public void onPermissionDenied() {
    }
}
