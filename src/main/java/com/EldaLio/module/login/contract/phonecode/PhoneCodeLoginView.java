/*
 * View for code login that can have a code filled in, learns when a code was sent, and gets a
 * LoginResult or a failure message.
 */
package com.EldaLio.module.login.contract.phonecode;

import com.EldaLio.net.bean.LoginResult;

public interface PhoneCodeLoginView {
    void fillCode(String code);

    void onCodeSent(String msg);

    void onLoginSuccess(LoginResult loginResult);

    void onLoginFailed(String msg);

    void setPresenter(Object presenter);
}
