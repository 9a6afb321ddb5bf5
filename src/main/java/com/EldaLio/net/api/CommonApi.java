/*
 * Retrofit endpoint that posts a map form-encoded to the relative path "report". Each entry
 * becomes one form field.
 */
package com.EldaLio.net.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommonApi {
    @FormUrlEncoded
    @POST("report")
    Call<ResponseBody> report(@FieldMap Map<String, String> params);
}
