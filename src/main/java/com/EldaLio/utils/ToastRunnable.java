/*
 * Runnable that shows one toast for the activity when run; the optional boolean array picks the
 * duration.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable {
    final boolean[] isLongDuration;
    final Activity activity;
    final String message;

    ToastRunnable(boolean[] isLongDuration, Activity activity, String message) {
        this.isLongDuration = isLongDuration;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Long only when the array is non-null, non-empty and its first entry is true; null or an
        // empty array gives LENGTH_SHORT.
        boolean isLong = isLongDuration != null && isLongDuration.length > 0 && isLongDuration[0];
        Toast.makeText(activity, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
