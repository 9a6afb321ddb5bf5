/*
 * Update prompt that shows either a page or an HTML snippet in a WebView above two buttons,
 * passing every button click to the UpdataListener. The layout is inflated in the constructor and
 * attached in onCreate. When flag is true the second button is stretched to full width with 10 dp
 * side margins and the first is hidden, so only one button remains.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;

/**
 * 自定义的更新提示框
 * 
 */
public class UpdataDialog extends Dialog implements android.view.View.OnClickListener {

    private UpdataListener mListener;
    private Context mContext;
    /**
     * Loaded as a URL when LUtils.checkURL accepts it, otherwise rendered as HTML.
     */
    private String mText;// 要显示的链接或HTML文本

    private boolean flag;
    private WebView webview;
    private View mView;

    private Button button, button_e;

    public UpdataDialog(Context context, int theme, String nameText, boolean flag,
            UpdataListener listener) {
        super(context, theme);
        mContext = context;
        mText = nameText;
        mListener = listener;
        this.flag = flag;
        mView = LayoutInflater.from(context).inflate(
                MResources.resourceId(context, "l_dialog_update", "layout"), null);
    }

    /**
     * Converts dp to px, rounding to the nearest whole pixel; for example 10 dp at density 2.75
     * gives 27.5 + 0.5, truncated to 28 px.
     */
    private static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Both buttons come here with no null check on mListener; the listener tells them apart by
        // the view's id.
        mListener.onClick(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(mView);
        button =
                (Button) this
                        .findViewById(MResources.resourceId(mContext, "next_button_updata", "id"));
        button_e =
                (Button) this.findViewById(MResources.resourceId(mContext, "button_updata", "id"));
        // The params object is read before the flag check, changed in place and set again, so the
        // layout picks up the new width and margins.
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) button_e.getLayoutParams();

        webview =
                (WebView) this.findViewById(MResources.resourceId(mContext, "result_updata", "id"));
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 自适应屏幕
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        if (LUtils.checkURL(mText)) {
            webview.loadUrl(mText);
        } else {
            // A null base URL with UTF-8 text/html renders mText directly as markup.
            webview.loadDataWithBaseURL(null, mText, "text/html", "UTF-8", null);
        }
        button.setOnClickListener(this);
        button_e.setOnClickListener(this);
        if (flag) {
            lParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lParams.setMargins(dp2px(mContext, 10), 0, dp2px(mContext, 10), 0);
            button_e.setLayoutParams(lParams);
            button.setVisibility(View.GONE);
        }

    }

    public interface UpdataListener {
        void onClick(View v);
    }

}
