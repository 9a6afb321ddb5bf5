/*
 * View receiving the outcome of phone-and-password login as a LoginResult or a failure message.
 */
package com.EldaLio.module.login.contract.phonepwd;

import com.EldaLio.net.bean.LoginResult;

public interface PhonePwdLoginView {
    void onLoginSuccess(LoginResult loginResult);

    void onLoginFailed(String msg);

    void setPresenter(Object presenter);
}
