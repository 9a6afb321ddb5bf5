/*
 * Attached for the update dialog's WebView. It passes each link decision to the base
 * WebViewClient, which loads the link in that same WebView.
 */
package com.EldaLio.wight;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UpdateWebViewClient extends WebViewClient {
    final UpdateDialog dialog;

    UpdateWebViewClient(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
