/*
 * RxJava subscriber that shows a LoadingDialog from onStart, hides it on onNext or onError, and
 * forwards results to a SubscriberOnNextListener. Errors that are Exceptions are mapped to a short
 * Chinese message by matching class names in their toString text. Other Throwables pass their own
 * message, which covers the Error objects RxHelper emits. onNext casts each item to String.
 * onCancelProgress lets a cancel hook unsubscribe the request.
 */
package com.EldaLio.remote.retrofit.progress;

import android.content.Context;
import android.text.TextUtils;

import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.Loading.LoadingDialog;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {
    private SubscriberOnNextListener<T> mListener;
    private Context mContext;
    /**
     * When false, the dialog is built but never shown or dismissed.
     */
    private Boolean isShow;
    private LoadingDialog loadingDialog = null;

    public ProgressSubscriber(Boolean isShow, Context mContext, SubscriberOnNextListener<T> mListener) {
        this.isShow = isShow;
        this.mContext = mContext;
        this.mListener = mListener;
        //初始化加载动画
        this.loadingDialog = new LoadingDialog.Builder(mContext).
                setTheme(MResources.resourceId(mContext, "L_MyDialog", "style")).build();
        this.loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 隐藏加载提示
     */
    private void dismissProgressDialog() {
        if (isShow && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载提示
     */
    private void showProgressDialog() {
        // There is no null check here because the constructor always assigns loadingDialog.
        if (isShow && !loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    @Override
    public void onCancelProgress() {
        // Unsubscribing stops further callbacks, so the listener gets neither onNext nor onError
        // for a cancelled request.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        String error = "未知错误";
        if (e instanceof Exception) {
            error = e.toString();
            if (TextUtils.isEmpty(error)) {
                error = "未知错误";
            } else {
                // Order matters: SocketTimeoutException is tested before the generic "timeout"
                // text, so a socket timeout gets the connection-timeout message. An IOException
                // whose text is "java.io.IOException: timeout" reaches the request-timeout branch,
                // and any other Exception gets the generic network message.
                if (error.contains("SocketTimeoutException")) {
                    error = "连接超时";
                } else if (error.contains("JsonSyntaxException")) {
                    error = "数据解析异常";
                } else if (error.contains("IllegalStateException")) {
                    error = "数据状态异常";
                } else if (error.contains("timeout")) {
                    error = "请求超时";
                } else {
                    error = "网络异常，请检查您的网络状态";
                }
            }
            LLog.e(error + " --->  " + e.toString());
        } else {
            // Errors such as those from RxHelper.handleFunc carry the server Msg, which is passed
            // on as is.
            error = e.getMessage();
        }
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    @Override
    public void onNext(T t) {
        dismissProgressDialog();
        if (mListener != null) {
            mListener.onNext((String) t);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart runs first, and the dialog appears before the source starts emitting.
        showProgressDialog();
    }
}
