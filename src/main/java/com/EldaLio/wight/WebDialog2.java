/*
 * A dialog showing a title and a WebView. Its content is either a page loaded from url or inline
 * HTML, as chosen by CommonUtils.isUrl. The close area forwards its click together with the dialog
 * to WebDialogListener, so the listener decides whether to dismiss. The layout is inflated in the
 * constructor, and views are bound by resource name in onCreate.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.ResourceUtils;

public class WebDialog2 extends Dialog implements View.OnClickListener {

    public Context context;
    public String url;
    private String title;
    public WebView webView;
    private FrameLayout closeLayout;
    private TextView titleView;

    public WebDialogListener listener;
    public View contentView;

    public WebDialog2(Context context, int themeResId,String title, String url,  WebDialogListener listener) {
        super(context, themeResId);
        this.context = context;
        this.url = url;
        this.title=title;

        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "l_dialog_web", "layout"), null);
    }

    /**
     * Uses the "OkGame_Dialog_theme" style, looked up by name at run time.
     */
    public WebDialog2(Context context, String title, String url, WebDialogListener listener) {
        this(context,ResourceUtils.getResId(context, "OkGame_Dialog_theme", "style"),title,url,listener);
    }


    @Override
    public void onClick(View v) {
        // With no listener, the close area does nothing, so the dialog stays open unless dismissed
        // elsewhere.
        if (listener != null) {
            listener.onWebDialogClick(this, v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        webView = (WebView) findViewById(ResourceUtils.getResId(context, "webview", "id"));
        closeLayout = (FrameLayout) findViewById(ResourceUtils.getResId(context, "l_dialog_web_close", "id"));
        titleView = (TextView) findViewById(ResourceUtils.getResId(context, "l_dialog_web_title", "id"));


        closeLayout.setOnClickListener(this);
        titleView.setText(title);

        webView.getSettings().setJavaScriptEnabled(true);
        // A colour of 0 is fully transparent, so the dialog's own background shows through the
        // page.
        webView.setBackgroundColor(0); // 设置背景色
        webView.setWebViewClient(new WebDialogWebViewClient(this));

        // A URL is loaded directly. Any other text is treated as HTML and rendered with a null
        // base URL.
        if (CommonUtils.isUrl(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }


    public interface WebDialogListener {

        void onWebDialogClick(WebDialog2 dialog, View v);
    }


}
