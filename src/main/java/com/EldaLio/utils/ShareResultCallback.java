/*
 * Callback for the share-record request that only writes an error-level log line, with the failure
 * message on failure; the result body is not read.
 */
package com.EldaLio.utils;

import com.EldaLio.net.rx.subscriber.RequestCallback;

class ShareResultCallback implements RequestCallback<String> {
    final ShareHelper helper;

    ShareResultCallback(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(String result) {
        LLog.e("分享记录接口调用成功");
    }

    @Override
    public void onFailure(String msg) {
        LLog.e("分享记录接口调用失败 = " + msg);
    }
}
