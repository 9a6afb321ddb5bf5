/*
 * Handles the reply to a user-online report. When the JSON code is 1, its msg is shown as a toast
 * through GameSdk; any other reply is only logged.
 */
package com.EldaLio.net.callback;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.EldaLio.sdk2.GameSdk;

class UserOnlineCallback implements Callback<ResponseBody> {
    final ApiClient owner;

    UserOnlineCallback(ApiClient apiClient) {
        owner = apiClient;
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable throwable) {
        Log.i("user on line ...", "onFailure: " + (throwable != null ? throwable.getMessage() : ""));
    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response != null) {
            try {
                try {
                    // string() reads the whole body and closes it. A null body raises an exception
                    // that the outer catch logs.
                    String responseString = response.body().string();
                    Log.i("user on line ...", "onResponse: " + responseString);
                    if (!TextUtils.isEmpty(responseString)) {
                        JSONObject json = new JSONObject(responseString);
                        // The value is discarded, but a missing or non-integer status still throws
                        // JSONException. That aborts before code and msg are read, so no toast
                        // appears.
                        json.getInt("status");
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        // Example: {"status":1,"code":1,"msg":"hi"} shows the toast "hi", while
                        // code 0 shows nothing.
                        if (code == 1) {
                            GameSdk.getInstance().postToast(msg);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
