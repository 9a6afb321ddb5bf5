/*
 * Password change by phone: send a code, then change the password with it.
 * ChangePasswordPresenterImpl implements this.
 */
package com.EldaLio.module.user.contract.password;

import android.content.Context;

public interface ChangePasswordPresenter {
    void sendVerifyCode(Context context, String phone);

    void changePassword(Context context, String password, String phone, String verifyCode);

    void unsubscribe();
}
