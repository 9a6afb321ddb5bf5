/*
 * View/presenter pair for three ways to log in: phone and code, account and password, or fast. The
 * view gets a LoginResult on success, a message on error, or a LoginResult when the phone or the
 * account is already bound. setPresenter takes an Object.
 */
package com.EldaLio.module.login.contract;

import android.app.Activity;

import com.EldaLio.net.bean.LoginResult;

public interface LoginContract {

    interface LoginView {
        void onLoginResult(LoginResult result);

        void onLoginError(String msg);

        void onPhoneAlreadyBound(LoginResult result);

        void onAccountAlreadyBound(LoginResult result);

        void setPresenter(Object presenter);
    }

    interface Presenter {
        void start();

        void destroy();

        void loginByPhone(Activity activity, String phone, String code);

        void loginByAccount(Activity activity, String userName, String password);

        void loginFast(Activity activity);
    }
}
