/*
 * Handles a login reply. On success it parses the reply into LoginResult and posts it through
 * GameSdk's sendMessage under LSDK.LOGIN_RESLUT. On failure it shows the error text as a short
 * toast.
 */
package com.EldaLio.sdk2;

import android.content.Context;
import android.widget.Toast;

import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.sdk.LSDK;
import com.google.gson.Gson;

final class LoginCallback implements RequestCallback<String> {
    final LoginManager manager;
    final Context context;

    LoginCallback(LoginManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onSuccess(String s) {
        // A reply that isn't valid JSON for LoginResult throws here, before anything is posted.
        LoginResult result = new Gson().fromJson(s, LoginResult.class);
        GameSdk.getInstance().sendMessage(LSDK.LOGIN_RESLUT, result);
    }

    @Override
    public void onFailure(String error) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }
}
