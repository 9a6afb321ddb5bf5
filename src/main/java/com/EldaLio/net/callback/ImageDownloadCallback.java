/*
 * A Retrofit callback for an image download that decodes the response body into a Bitmap. It
 * reports success or failure to the ImageCallback and dismisses the loading dialog in every
 * outcome.
 */
package com.EldaLio.net.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.EldaLio.wight.Loading.LoadingDialog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ImageDownloadCallback implements Callback<ResponseBody> {
    final ApiClient owner;
    final ApiClient.ImageCallback callback;
    final LoadingDialog loadingDialog;

    ImageDownloadCallback(ApiClient apiClient, ApiClient.ImageCallback imageCallback, LoadingDialog dialog) {
        owner = apiClient;
        callback = imageCallback;
        loadingDialog = dialog;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable e) {
        Log.e("RetrofitUtil -> ", "下载图片失败。");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (callback != null) {
            // Concatenating with "" turns a null exception message into the text "null".
            callback.onFail(e.getMessage() + "");
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // decodeStream returns null when the bytes are not a decodable image. That case is
            // reported as a failure carrying the HTTP message.
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            if (bitmap != null) {
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            } else if (callback != null) {
                callback.onFail(response.message() + "");
            }
        } else if (callback != null) {
            callback.onFail(response.message() + "");
        }
        // On this path the dialog is dismissed after the callback runs; in onFailure it is
        // dismissed before.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The body is closed only after decoding has finished reading its stream.
        if (response != null && response.body() != null) {
            response.body().close();
        }
    }
}
