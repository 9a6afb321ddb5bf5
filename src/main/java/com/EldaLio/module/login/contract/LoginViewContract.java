/*
 * View/presenter pair for password login, code login with a codeType, and fetching a verification
 * code for a mobile. Fetching and logging in each have their own success and failure callbacks,
 * and login success carries a LoginResult.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.net.bean.LoginResult;

public interface LoginViewContract {

    interface View {
        void fetchVerifyCodeFail(String msg);

        void fetchVerifyCodeSuccess(String msg);

        void loginFail(String msg);

        void loginSuccess(LoginResult dao);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void login(Context context, String userName, String password);

        void codeLogin(Context context, String phone, String code, String codeType);

        void verifyCode(Context context, String mobile);
    }
}
