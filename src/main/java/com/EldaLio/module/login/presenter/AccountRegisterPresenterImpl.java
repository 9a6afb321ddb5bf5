/*
 * Adapts the one-key login presenter to a registration screen. The base's login failure and
 * success reach the screen as onRegisterError and onRegisterSuccess. The constructor registers
 * this object with the screen once the base is built.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.module.login.contract.OneKeyLoginViewContract;
import com.EldaLio.module.login.contract.register.AccountRegisterPresenter;
import com.EldaLio.module.login.contract.register.AccountRegisterView;
import com.EldaLio.net.bean.LoginResult;

public class AccountRegisterPresenterImpl extends OneKeyLoginViewPresenter implements AccountRegisterPresenter {

    public AccountRegisterPresenterImpl(final AccountRegisterView v) {
        super(new OneKeyLoginViewContract.View() {
            @Override
            public void loginFail(String msg) {
                v.onRegisterError(msg);
            }

            @Override
            public void loginSuccess(LoginResult dao) {
                v.onRegisterSuccess(dao);
            }

            @Override
            public void setPresenter(OneKeyLoginViewContract.Presenter presenter) {
            }
        });
        v.setPresenter(this);
    }

    @Override
    public void register(Context context, String userName, String password) {
        // Registration reuses the one-key login request with the chosen name and password. Its
        // outcome comes back through loginFail or loginSuccess above.
        OneKeyLogin(context, userName, password);
    }
}
