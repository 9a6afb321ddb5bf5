/*
 * Dialog with a title and a close area over a WebView that loads either a URL or raw HTML. The
 * shorter constructor looks up the "L_MyDialog" style by name. The layout is inflated at
 * construction and bound in onCreate. A click on the close area goes to WebDialogListener together
 * with the dialog; this class does not dismiss itself on that click.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;

public class WebDialog extends Dialog implements View.OnClickListener {

    private FrameLayout mFlClose;
    private TextView mTvTitle;
    private String title;
    public WebView mWebView;
    public WebDialogListener mWebDialogListener;
    public Context mContext;
    public View mView;
    public String mUrl;


    public WebDialog(Context context, String title, String url, WebDialogListener listener){
        this(context, MResources.resourceId(context,"L_MyDialog","style"),title, url,listener);

    }

    public WebDialog(Context context, int theme, String title,String url, WebDialogListener listener) {
        super(context, theme);
        mContext = context;
        mUrl = url;
        this.title = title;
        mWebDialogListener = listener;
        mView = LayoutInflater.from(context).inflate(
                MResources.resourceId(context, "l_dialog_web", "layout"), null);
    }

    @Override
    public void onClick(View v) {
        // With no listener the close area does nothing.
        if (mWebDialogListener != null){
            mWebDialogListener.onClick(this, v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(mView);
        mWebView =(WebView) findViewById(MResources.resourceId(mContext, "webview","id"));
        mFlClose = (FrameLayout) findViewById(MResources.resourceId(mContext, "l_dialog_web_close","id"));
        mTvTitle = (TextView) findViewById(MResources.resourceId(mContext, "l_dialog_web_title","id"));
        mFlClose.setOnClickListener(this);
        mTvTitle.setText(title);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Color 0 is fully transparent, so the dialog's own background shows behind the page.
        mWebView.setBackgroundColor(0);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself; true for
                // every other scheme, such as mailto:, means the link is treated as handled and
                // nothing loads.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                return true;
            }
        });
        // Same choice as the update dialog: a string that LUtils.checkURL accepts is loaded as a
        // URL, otherwise it is rendered as UTF-8 HTML with no base URL.
        if (LUtils.checkURL(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else {
            mWebView.loadDataWithBaseURL(null, mUrl, "text/html", "UTF-8",null);
        }
    }

    public interface WebDialogListener {
        void onClick(WebDialog dialog, View v);
    }
}
