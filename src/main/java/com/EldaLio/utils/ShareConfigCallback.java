/*
 * Handles the reply in two stages. First it parses the JSON into PublicAccountDao. Then it
 * downloads the picture that the publicPic field points to and opens DialogUtil's account dialog
 * with it. Request and download failures are both shown as a toast carrying the message received.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.PublicAccountDao;
import com.google.gson.Gson;

/**
 * GetPublicAccountCode reply: fetches the account's QR picture and shows it.
 */
class ShareConfigCallback implements RequestCallback<String> {
    final ShareHelper helper;
    final Activity activity;

    ShareConfigCallback(ShareHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // An empty or null reply ends here silently, with neither a dialog nor a toast.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        LLog.e("获取公众号图片码调用成功 = " + result);
        PublicAccountDao publicAccount = new Gson().fromJson(result, PublicAccountDao.class);
        ApiClient.getInstance().downloadImage(activity, publicAccount.getPublicPic(), new ApiClient.ImageCallback() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                // runOnUiThread puts the dialog on the main thread whichever thread the download
                // reports on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showPublicAccountDialog(activity, bitmap);
                    }
                });
            }

            @Override
            public void onFail(String tip) {
                ToastUtils.show(activity, tip);
            }
        });
    }

    @Override
    public void onFailure(String msg) {
        LLog.e("获取公众号图片码调用失败 = " + msg);
        ToastUtils.show(activity, msg);
    }
}
