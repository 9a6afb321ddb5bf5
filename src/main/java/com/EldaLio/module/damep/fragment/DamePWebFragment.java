/*
 * Loads the "url" argument into a WebView, with JavaScript on, and shows a loading dialog while
 * each page loads. APK links go to an external viewer. weixin, alipays, mailto and tel links are
 * sent to an external app, and the host activity is finished once that app starts. If no app can
 * take a weixin or alipays link, a toast asks the user to install it. The context field is set in
 * onCreateView and cleared in onDestroy. The WebView callbacks check it so they skip the dialog
 * and toasts once the fragment is destroyed.
 */
package com.EldaLio.module.damep.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.Loading.LoadingDialog;

/**
 * 支付结果查询页面
 */
public class DamePWebFragment extends BackBaseFragment {

    /**
     * Used only as a "still alive" flag for the WebView callbacks: non-null between onCreateView
     * and onDestroy.
     */
    private Context context;
    private WebView mWebView;
    private LoadingDialog loadingDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_activity_web", "layout"), container, false);
        context = getActivity();
        mWebView = (WebView) view.findViewById(MResources.getId(getActivity(),"webview"));
        // The dialog is built before setView, because the WebViewClient's onPageStarted calls
        // showProgressDialog, which does not null-check loadingDialog.
        loadingDialog = new LoadingDialog.Builder(getActivity()).setTheme(MResources.resourceId(getActivity(), "L_MyDialog", "style")).build();
        // Touches outside the dialog do not close it, so it stays up until the page finishes or
        // the fragment stops.
        loadingDialog.setCanceledOnTouchOutside(false);
        setView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAccountActivity) getActivity()).setTopTitle("支付中心");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, late onPageStarted, onPageFinished and error callbacks skip the dialog and
        // toasts.
        context = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying up while the page is hidden, for
        // example after an external payment app has been launched.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置布局
     */
    public void setView(){
        // Callers must set a "url" argument. DamePViewFragment and UnionInfoFragment both put it
        // under this key.
        String url = getArguments().getString("url");

        WebSettings webSettings = mWebView.getSettings();
        //设置支持Javascript脚本
        webSettings.setJavaScriptEnabled(true);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Wide viewport, overview mode and an initial scale of 100 percent together fit the page
        // width to the screen.
        webSettings.setUseWideViewPort(true);
        //可任意比例缩放
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setInitialScale(100);
        // Color 0 is fully transparent ARGB, so the area behind the WebView shows through until
        // the page paints.
        mWebView.setBackgroundColor(0);
        mWebView.setVerticalScrollbarOverlay(true);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(context != null){
                    dismissProgressDialog();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if(context != null){
                    showProgressDialog();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try{
                    // The same scheme handling as in shouldOverrideUrlLoading is applied to a URL
                    // that failed to load, so a failed weixin or alipays load still goes to the
                    // external app. The outer try also catches a null failingUrl and prints the
                    // exception.
                    if (failingUrl.startsWith("weixin://") || failingUrl.startsWith("alipays://") || failingUrl.startsWith("mailto://") || failingUrl.startsWith("tel://")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing the component lets the system resolve the intent by action,
                            // category and data alone.
                            intent.setComponent(null);
                            startActivity(intent);
                            getActivity().finish();
                        } catch (Exception e) {
                            if (failingUrl.startsWith("weixin://")) {
                                if(context != null){
                                    Toast.makeText(getActivity(), "请下载微信", Toast.LENGTH_SHORT).show();
                                }
                            }else if(failingUrl.startsWith("alipays://")){
                                if(context != null){
                                    Toast.makeText(getActivity(), "请下载支付宝", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL the WebView is about to load is logged at error level.
                LLog.e("url ================> "+url);
                // An APK link is handed to an external viewer, and the WebView does not load it.
                if ((url.startsWith("http:") || url.startsWith("https:")) && url.endsWith(".apk") ) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }else  if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                        // Once the external app starts, the host activity is finished, closing the
                        // payment flow here.
                        getActivity().finish();
                        return true;
                    } catch (Exception e) {
                        if (url.startsWith("weixin://")) {
                            if(context != null){
                                Toast.makeText(getActivity(), "请下载微信", Toast.LENGTH_SHORT).show();
                            }
                        }else if(url.startsWith("alipays://")){
                            if(context != null){
                                Toast.makeText(getActivity(), "请下载支付宝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                // Anything else returns false, so the WebView loads it itself. This includes
                // normal pages and scheme links whose app launch failed.
                return false;
            }
        });
        mWebView.loadUrl(url);
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showProgressDialog(){
        // No null check here, so loadingDialog must already be built, which onCreateView does
        // before loading.
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
}
