/*
 * Rx Subscriber that wraps a RequestCallback. It shows an optional, non-cancellable loading dialog
 * when subscribed and dismisses it on any terminal event or cancellation. It then passes the
 * result, or a user-facing error text, to the callback. The dialog is shown only for a
 * still-running Activity context. dismissDialog then drops the context, so a later showDialog does
 * nothing. onNext casts each item to String, so T must be String at run time.
 */
package com.EldaLio.net.rx.subscriber;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.EldaLio.common.LApplication;
import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.wight.Loading.LoadingDialog;

import rx.Subscriber;

public class RequestTask<T> extends Subscriber<T> implements Cancellable {
    private LoadingDialog dialog = null;
    private Context context;
    private Boolean showLoading;
    private RequestCallback<T> callback;

    public RequestTask(Boolean showLoading, Context context, RequestCallback<T> callback) {
        this.showLoading = showLoading;
        this.context = context;
        this.callback = callback;
        // showLoading is unboxed here, and the dialog is built only when loading is wanted and a
        // context exists. setCancelable(false) also blocks the back key.
        if(this.showLoading && this.context != null)
        {
            dialog = new LoadingDialog.Builder(context)
                    .setTheme(ResourceUtils.getResourceId(context, "OkGame_Dialog_theme", "style"))
                    .build();

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    private void showDialog() {
        try {
            // Each condition rules out a case where showing would fail or is not wanted: a context
            // that is not an Activity, a finishing Activity, loading turned off, no dialog, or a
            // dialog already showing.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing() && showLoading && dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (context != null) {
                // Clearing the context releases the Activity after the request ends. It also makes
                // any later showDialog call return without showing.
                context = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelRequest() {
        try {
            dismissDialog();
            // Unsubscribing stops further delivery, so results that arrive after cancellation do
            // not reach the callback.
            if (!isUnsubscribed()) {
                unsubscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleted() {
        dismissDialog();

    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        String errorText = "";
        // Texts are matched in order and the first match wins. For example,
        // "java.net.SocketTimeoutException: timeout" hits the first branch. Illegal-state, HTTP
        // 404 and connect failures map to an empty text.
        if (e instanceof Exception) {
            errorText = e.toString();
            if (!TextUtils.isEmpty(errorText)) {
                if(errorText.contains("SocketTimeoutException")) {
                    errorText = "请求连接超时";
                }else if(errorText.contains("JsonSyntaxException")) {
                    errorText = "网络波动了下下，请重试";
                }else if(errorText.contains("IllegalStateException")) {
                    errorText = "";
                }else if(errorText.contains("timeout")) {
                    errorText = "请求连接超时";
                }else if(errorText.contains("HTTP 404 Not Found"))  {
                    errorText = "";
                }else if(errorText.contains("No address associated with hostname"))  {
                    errorText = "无法连接到API地址";
                }else if (errorText.contains("ConnectException")) {
                    errorText = "";
                } else {
                    // Unmatched texts pass through unchanged, including the exception class name.
                    errorText = "" + errorText;
                }
            }
        } else {
            // Errors, such as those that ResponseMapper emits, pass their message through
            // unmapped.
            errorText = e.getMessage();
        }
        //未联网时不提示错误
        if(CommonUtils.isNetworkAvailable(LApplication.getAppContext())){
            //如果已经联网
        }else {
            // This overrides every mapping above whenever no network is available.
            errorText="";
        }
        // The callback is null-checked, so a task without one only manages the dialog.
        if(callback!=null) {
            callback.onFailure(errorText);
        }


    }

    @Override
    public void onNext(T result) {
        dismissDialog();
        if (callback!=null) {
            // An item that is not a String at run time makes this cast throw a ClassCastException.
            callback.onSuccess((String)result);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showDialog();
    }
}
