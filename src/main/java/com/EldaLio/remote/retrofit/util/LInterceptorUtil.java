/*
 * OkHttp interceptor that replaces each response body with a JSON rewrite of a BaseData. For HTTP
 * 200 the body text is stripped of a BOM and parsed. An error Code with a non-empty Msg becomes a
 * BaseData whose decodeData is just {"Msg":...}; any other reply has its Data field run through
 * LDes3.decode, with the result stored in decodeData. Non-200 responses trigger ApiManager.refresh
 * and get a fixed failure JSON naming the status code.
 */
package com.EldaLio.remote.retrofit.util;

import android.text.TextUtils;

import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.ApiManager;
import com.EldaLio.remote.retrofit.bean.BaseData;
import com.EldaLio.utils.rsa.LDes3;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: retrofit网络请求拦截
 * Description: retrofit网络请求拦截
 */
public class LInterceptorUtil implements Interceptor {
    /**
     * Media type given to the rewritten body in place of the server's own.
     */
    private static final MediaType MEDIA_TYPE = MediaType
            .parse("application/json; charset=UTF-8");

    private String coverStreamtoStr(InputStream stream) {
        String str = TransformUtil.inputStreamToString(stream);
        str = TransformUtil.clearBom(str);
        try {
            JSONObject json = new JSONObject(str);
            int code = json.getInt("Code");
            // Codes 0 and 3 go on to the decode path so RxHelper sees their payload. For example,
            // Code 5 with Msg "x" yields decodeData {"Msg":"x"}, and Data is left out.
            if (code != 0 && code != 3) {
                String msg = json.getString("Msg");
                if (!TextUtils.isEmpty(msg)) {
                    BaseData baseData = new BaseData();
                    baseData.setCode(code);
                    baseData.setMsg(msg);
                    baseData.setDecodeData("{\"Msg\":" + JSONObject.quote(msg) + "}");
                    return new Gson().toJson(baseData);
                }
            }
        } catch (JSONException e) {
        }
        Gson gson = new Gson();
        BaseData baseData = gson.fromJson(str, BaseData.class);
        String data = "";
        try {
            // The second key is tried only if the first decode throws; if both throw, decodeData
            // is set to "".
            data = LDes3.decode(baseData.getData().toString(), AppConfig.SECRETTOKEN + AppConfig.appKey);
        } catch (Exception e) {
            try {
                data = LDes3.decode(baseData.getData().toString(), AppConfig.EncryptToken + AppConfig.appKey);
            } catch (Exception e1) {

            }
        }
        baseData.setDecodeData(data);

        return gson.toJson(baseData);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String responseStr = "";
        if (response.code() == 200) {
            InputStream raw = response.body().byteStream();
            try {
                responseStr = coverStreamtoStr(raw);
            } catch (RuntimeException e) {
                response.body().close();
                throw new IOException(e);
            }
        } else {
            // Any non-200 status calls refresh before the fallback is built; for example, a 502
            // gives Msg " network error502".
            ApiManager.getInstance().refresh();
            responseStr = "{\"Result\": false, \"Msg\": \" network error" + response.code() + "\"}";

        }
        // The original body is closed once its stream has been read, and the new body is built
        // from the string.
        response.body().close();
        ResponseBody responseBody = ResponseBody.create(MEDIA_TYPE, responseStr);
        Response newResponse = response.newBuilder().body(responseBody).build();
        responseBody.close();
        return newResponse;
    }
}
