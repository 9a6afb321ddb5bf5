/*
 * View for password reset that can have a code filled in and reports code sent, success or error.
 */
package com.EldaLio.module.login.contract.forgetpassword;

public interface ForgetPasswordView {
    void fillVerifyCode(String code);

    void onResetSuccess(String msg);

    void onCodeSent(String msg);

    void onResetError(String msg);

    void setPresenter(Object presenter);
}
