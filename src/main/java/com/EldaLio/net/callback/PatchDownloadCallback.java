/*
 * Handles the hot-patch download. A successful body is saved for the given version through
 * PatchFileUtil, and only if saving succeeds is the saved patch path handed to HotPatch.inject.
 * Failures are only logged.
 */
package com.EldaLio.net.callback;

import android.content.Context;

import com.EldaLio.lgame.HotPatch;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.utils.PatchFileUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PatchDownloadCallback implements Callback<ResponseBody> {
    final ApiClient owner;
    final Context context;
    final int version;

    PatchDownloadCallback(ApiClient apiClient, Context ctx, int ver) {
        owner = apiClient;
        context = ctx;
        version = ver;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable e) {
        DebugLogUtil.error("RetrofitUtil -> 下载补丁文件失败。");
        call.cancel();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            if (PatchFileUtil.savePatch(context, response.body(), version)) {
                HotPatch.inject(PatchFileUtil.getPatchPath(context));
            }
        } else {
            DebugLogUtil.error("RetrofitUtil -> 下载补丁文件失败 ,onResponse is failed!");
        }
        // For a non-2xx response Retrofit's body() is null, so only successful bodies are closed
        // here, whether or not saving worked.
        if (response.body() != null) {
            response.body().close();
        }
    }
}
