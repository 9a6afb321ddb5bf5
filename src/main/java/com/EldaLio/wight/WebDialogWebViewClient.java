package com.EldaLio.wight;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebDialogWebViewClient extends WebViewClient {
    final WebDialog2 dialog;

    WebDialogWebViewClient(WebDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // http and https links load inside the dialog; any other scheme is swallowed.
        return !(url.startsWith("http:") || url.startsWith("https:"));
    }
}
