/*
 * Phone-binding screen callbacks: filling in a code, code sent, bind success, and error text.
 */
package com.EldaLio.module.user.contract.bindphone;

public interface BindPhoneView {
    void setPresenter(Object presenter);

    void fillVerifyCode(String code);

    void onCodeSent(String msg);

    void onBindSuccess(String message);

    void showError(String msg);
}
