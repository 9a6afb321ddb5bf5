/*
 * Image callback whose two outcomes only write an error-level log line naming authName. On failure
 * the tip is appended to that line.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.EldaLio.net.callback.ApiClient;

class ShareAuthorizeCallback implements ApiClient.ImageCallback {
    final ShareHelper helper;
    final Activity activity;
    final String authName;

    ShareAuthorizeCallback(ShareHelper helper, Activity activity, String authName) {
        this.helper = helper;
        this.activity = activity;
        this.authName = authName;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        LLog.e(authName + " 授权成功");
    }

    @Override
    public void onFail(String tip) {
        LLog.e(authName + " 授权失败 = " + tip);
    }
}
