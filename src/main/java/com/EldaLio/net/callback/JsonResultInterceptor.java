/*
 * OkHttp interceptor that replaces each response body with JSON shaped for ApiResponse before
 * Retrofit's converter reads it. For HTTP 200, parseResponseBody handles two cases. A non-zero
 * Code other than 3 with a non-empty Msg becomes an error ApiResponse carrying that Msg. Any other
 * body has its raw data decrypted with LDes3, and the plain text is stored as data. Any other
 * status calls ApiManager.refresh and returns a fixed error JSON.
 */
package com.EldaLio.net.callback;

import android.text.TextUtils;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.rx.model.ApiResponse;
import com.EldaLio.remote.ApiManager;
import com.EldaLio.utils.DebugLogUtil;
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

public class JsonResultInterceptor implements Interceptor {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Reads the whole stream into a string and strips a leading byte-order mark before parsing, so
     * JSONObject and Gson see clean JSON.
     */
    private String parseResponseBody(InputStream is) {

        String body = HttpUtil.stripBom(HttpUtil.readStream(is));

        try {
            JSONObject bodyObj = new JSONObject(body);
            int errorCode = bodyObj.getInt("Code");
            // Codes 0 and 3 fall through to decryption. For example, Code 5 with Msg "x" returns
            // an ApiResponse with code 5, msg x and data {"Msg":"x"}. JSONObject.quote escapes the
            // message so that ResponseMapper can parse the data back into a BaseDao.
            if(errorCode!=0 && errorCode !=3){
                String msg = bodyObj.getString("Msg");
                if (!TextUtils.isEmpty(msg)) {
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.setCode(errorCode);
                    apiResponse.setMsg(msg);
                    apiResponse.setData("{\"Msg\":" + JSONObject.quote(msg) + "}");
                    return new Gson().toJson(apiResponse);
                }
            }
        } catch (JSONException e) {
        }

        Gson gson = new Gson();
        ApiResponse rsp = gson.fromJson(body, ApiResponse.class);

        //先用第一个密钥解密，失败时换用第二个密钥
        String parsedData = "";
        // The first key is tried, then the second. If both fail, parsedData keeps its initial
        // value, and that value becomes the data.
        try {
            parsedData = LDes3.decode( rsp.getRawData().toString(), GlobalConfig.SECRETTOKEN+GlobalConfig.appKey);
        } catch (Exception e){
            try{
                parsedData = LDes3.decode( rsp.getRawData().toString(), GlobalConfig.EncryptToken+GlobalConfig.appKey);

            }catch (Exception e2){

            }
        }
        DebugLogUtil.log(""+parsedData);
        rsp.setData(parsedData);

        return gson.toJson(rsp);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String rsp;
        // Only status 200 is parsed; every other status, including other 2xx codes, takes the
        // error branch.
        if (response.code() == 200) {
            try {
                rsp = parseResponseBody(response.body().byteStream());
            } catch (RuntimeException e) {
                response.body().close();
                // Rethrown as an IOException so that a parse failure travels through the call as
                // an I/O error.
                throw new IOException(e);
            }
        } else {
            //非200时返回错误信息
            ApiManager.getInstance().refresh();
            // For example, a 500 status yields a body whose Msg ends in "network error500".
            rsp = "{\"Result\": false, \"Msg\": \" network error"+response.code()+"\"}";
        }
        if (response.body() != null) {
            response.body().close();
        }
        // The original body has been closed above. The new response keeps the status and headers
        // but carries the rewritten JSON.
        ResponseBody responseBody = ResponseBody.create(JSON_MEDIA_TYPE, rsp);

        Response newResponse = response.newBuilder().body(responseBody).build();

        if (responseBody != null) {
            responseBody.close();
        }
        return newResponse;
    }


}
