/*
 * Adapts a DialogUtils.DismissCallback to the platform dismiss listener, so each dismissal calls
 * onDismissed; a null callback makes dismissal a no-op.
 */
package com.EldaLio.utils;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final DialogUtils.DismissCallback callback;

    DialogDismissListener(DialogUtils.DismissCallback dismissListener) {
        this.callback = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.callback != null) {
            this.callback.onDismissed();
        }
    }
}
