/*
 * Presenter for resetting a password: send a code to a phone, then reset with the phone, the code
 * and the new password.
 */
package com.EldaLio.module.login.contract.forgetpassword;

import android.content.Context;

public interface ForgetPasswordPresenter {
    void sendVerifyCode(Context context, String phone);

    void resetPassword(Context context, String phone, String verifyCode, String password);

    void subscribe();

    void unsubscribe();
}
