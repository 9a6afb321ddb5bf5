/*
 * Adapts the generic login presenter to an account-login screen. The anonymous contract view
 * handed to the base sends both failure kinds to onLoginError and success to onLoginSuccess, and
 * it ignores code-sent and presenter notices. The constructor then registers this object with the
 * screen, so the screen's login calls reach the base class.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginViewContract;
import com.EldaLio.module.login.contract.accountlogin.AccountLoginPresenter;
import com.EldaLio.module.login.contract.accountlogin.AccountLoginView;
import com.EldaLio.net.bean.LoginResult;

public class AccountLoginPresenterImpl extends LoginViewPresenter implements AccountLoginPresenter {

    public AccountLoginPresenterImpl(final AccountLoginView v) {
        super(new LoginViewContract.View() {
            @Override
            public void fetchVerifyCodeFail(String msg) {
                v.onLoginError(msg);
            }

            @Override
            public void fetchVerifyCodeSuccess(String msg) {
            }

            @Override
            public void loginFail(String msg) {
                v.onLoginError(msg);
            }

            @Override
            public void loginSuccess(LoginResult dao) {
                v.onLoginSuccess(dao);
            }

            @Override
            public void setPresenter(LoginViewContract.Presenter presenter) {
            }
        });
        v.setPresenter(this);
    }
}
