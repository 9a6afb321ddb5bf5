/*
 * Presenter for code login: fetchCode requests a code for a phone, and login submits the phone and
 * the code.
 */
package com.EldaLio.module.login.contract.phonecode;

import android.content.Context;

public interface PhoneCodeLoginPresenter {
    void login(Context context, String phone, String code);

    void fetchCode(Context context, String phone);

    void start();

    void destroy();
}
