/*
 * View side of account login: a LoginResult on success, a message on error, and the presenter
 * passed as an Object.
 */
package com.EldaLio.module.login.contract.accountlogin;

import com.EldaLio.net.bean.LoginResult;

public interface AccountLoginView {
    void onLoginSuccess(LoginResult loginResult);

    void onLoginError(String msg);

    void setPresenter(Object presenter);
}
