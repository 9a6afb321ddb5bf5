/*
 * When the loading dialog is dismissed, stops the animation of the loading view the dialog held.
 */
package com.EldaLio.wight.Loading;

import android.content.DialogInterface;

class LoadingDismissListener implements DialogInterface.OnDismissListener {
    final OkGameLoadingView loadingView;

    LoadingDismissListener(LoadingDialog dialog) {
        // The view is read once, here, so the dialog's loadingView must already be set when this
        // listener is built.
        this.loadingView = dialog.loadingView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }
}
