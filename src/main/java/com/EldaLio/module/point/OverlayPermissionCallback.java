/*
 * Dialog callback for a FloatWindow's overlay-permission prompt; cancel leaves everything as it
 * is.
 */
package com.EldaLio.module.point;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.EldaLio.utils.DialogUtils;

/**
 * Confirm opens the system page where the overlay permission is granted to this app.
 */
class OverlayPermissionCallback implements DialogUtils.ActionCallback {
    final FloatWindow owner;

    OverlayPermissionCallback(FloatWindow floatWindow) {
        this.owner = floatWindow;
    }

    @Override
    public void onConfirm() {
        // The package: URI makes Settings open this app's entry directly instead of the full app
        // list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + this.owner.context.getPackageName()));
        // Needed because the window's context may not be an Activity, and starting an activity
        // from another kind of context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.owner.context.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }
}
