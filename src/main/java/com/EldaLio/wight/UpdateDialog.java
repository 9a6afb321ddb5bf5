/*
 * Shows update notes in a WebView with "next" and "update" buttons, and both buttons forward their
 * clicks to one UpdateListener. CommonUtils.isUrl decides whether url is loaded as an address or
 * rendered as inline HTML. When hideNext is true, the next button is removed and the update button
 * is widened to fill the row.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.ResourceUtils;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String url;
    private WebView webView;
    private Button nextButton, updateButton;
    private UpdateListener listener;
    private boolean hideNext;
    private View contentView;

    public UpdateDialog(Context context, int themeResId,String url,boolean hideNext,  UpdateListener listener) {
        super(context, themeResId);
        this.context = context;
        this.url=url;
        this.listener = listener;
        this.hideNext=hideNext;
        contentView = LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "l_dialog_update", "layout"), null);
    }


    /**
     * Converts dp to pixels with rounding. For example, 50dp at density 3.0 gives 150 + 0.5, which
     * truncates to 150.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue + 0.5f);
    }

    @Override
    public void onClick(View v) {
        listener.onUpdateClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        nextButton = (Button) findViewById(ResourceUtils.getResId(context, "next_button_updata", "id"));
        updateButton = (Button) findViewById(ResourceUtils.getResId(context, "button_updata", "id"));
        // The params are fetched before any change. The cast requires the update button's parent
        // to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) updateButton.getLayoutParams();
        webView = (WebView) findViewById(ResourceUtils.getResId(context, "result_updata", "id"));
        // Together with the wide viewport, this lets pages built for wider screens reflow their
        // text into the dialog width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page navigation inside the WebView is handled by UpdateWebViewClient.
        webView.setWebViewClient(new UpdateWebViewClient(this));
        if (CommonUtils.isUrl(url)) {
            webView.loadUrl(url);
        } else {
            // With a null base URL, the inline HTML loads against about:blank, so relative links
            // in it have nothing to resolve against.
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }

        nextButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        // The listeners are attached before this block, but once the next button is GONE it cannot
        // be clicked. The update button then takes the full width with 50dp side margins.
        if (hideNext) {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.setMargins(dp2px(context, 50), 0, dp2px(context, 50), 0);
            updateButton.setLayoutParams(params);
            nextButton.setVisibility(View.GONE);
        }
    }



    public interface UpdateListener {

        void onUpdateClick(View v);
    }


}
