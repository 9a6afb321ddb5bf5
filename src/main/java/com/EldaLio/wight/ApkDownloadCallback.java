/*
 * Receives the result of the APK download request. A successful response has its body handed to
 * the dialog's saveApkFile, which writes the file and posts progress. The body is closed
 * afterwards. Transport failures and non-success status codes are only logged, so the dialog gets
 * no message for them and its progress stays where it was.
 */
package com.EldaLio.wight;

import android.content.Context;

import com.EldaLio.utils.DebugLogUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ApkDownloadCallback implements Callback<ResponseBody> {
    final ApkDownloadDialog dialog;
    final Context context;

    ApkDownloadCallback(ApkDownloadDialog apkDownloadDialog, Context context) {
        this.dialog = apkDownloadDialog;
        this.context = context;

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {

        DebugLogUtil.logError("RetrofitUtil -> 下载apk文件失败。");

    }


    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response != null) {
            if (response.isSuccessful()) {
                dialog.saveApkFile(context, response.body());
                // The body is closed here, after saveApkFile has read its stream to the end or
                // failed.
                if (response.body() != null) {
                    response.body().close();
                }
            } else {
                DebugLogUtil.logError("RetrofitUtil -> 下载apk文件失败 ,onResponse is failed!");
            }
        }

    }
}
