/*
 * Phone-binding operations: sending a verification code, binding with phone, password and code,
 * and a subscribe/unsubscribe lifecycle.
 */
package com.EldaLio.module.user.contract.bindphone;

import android.content.Context;

public interface BindPhonePresenter {
    void sendVerifyCode(Context context, String phone);

    void bindPhone(Context context, String phone, String password, String verifyCode);

    void subscribe();

    void unsubscribe();
}
