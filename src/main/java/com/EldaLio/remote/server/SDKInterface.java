/*
 * Retrofit endpoints addressed by full URL: a JSON POST returning an Observable of
 * BaseData<String>, and two streamed GETs for downloading files.
 */
package com.EldaLio.remote.server;

import com.EldaLio.remote.retrofit.bean.BaseData;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface SDKInterface {
    @POST
    Observable<BaseData<String>> getUsersByRx(@Url String url, @Body JSONObject body);

    @Streaming
    @GET
    Call<ResponseBody> downLoadApkFile(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> downLoadPatchFile(@Url String url);
}
