/*
 * View/presenter pair whose OneKeyLogin takes a user name and password and reports back with a
 * LoginResult or a failure message.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.net.bean.LoginResult;

public interface OneKeyLoginViewContract {

    interface View {
        void loginFail(String msg);

        void loginSuccess(LoginResult dao);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void OneKeyLogin(Context context, String userName, String password);
    }
}
