/*
 * View receiving a LoginResult when registration succeeds, or an error message.
 */
package com.EldaLio.module.login.contract.register;

import com.EldaLio.net.bean.LoginResult;

public interface AccountRegisterView {
    void onRegisterSuccess(LoginResult loginResult);

    void onRegisterError(String msg);

    void setPresenter(Object presenter);
}
