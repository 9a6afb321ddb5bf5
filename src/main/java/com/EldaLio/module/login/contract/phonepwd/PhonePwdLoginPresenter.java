/*
 * Presenter for logging in with a phone number and password, plus start and destroy hooks.
 */
package com.EldaLio.module.login.contract.phonepwd;

import android.content.Context;

public interface PhonePwdLoginPresenter {
    void login(Context context, String phone, String password);

    void start();

    void destroy();
}
