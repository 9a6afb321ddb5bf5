/*
 * Retrofit endpoints addressed by full URL: a JSON POST observed through RxJava as
 * ApiResponse<String>, a plain GET for images, and a streamed GET.
 */
package com.EldaLio.net.api;

import com.EldaLio.net.rx.model.ApiResponse;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    @POST
    Observable<ApiResponse<String>> post(@Url String url, @Body JSONObject body);

    @GET
    Call<ResponseBody> fetchImage(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> fetch(@Url String url);
}
