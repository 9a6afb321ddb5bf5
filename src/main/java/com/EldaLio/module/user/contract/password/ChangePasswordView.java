/*
 * Change-password screen callbacks: filling in a code, code sent, change success, and error text.
 */
package com.EldaLio.module.user.contract.password;

public interface ChangePasswordView {
    void setPresenter(Object presenter);

    void fillVerifyCode(String code);

    void onCodeSent(String msg);

    void onChangeSuccess(String msg);

    void showError(String msg);
}
