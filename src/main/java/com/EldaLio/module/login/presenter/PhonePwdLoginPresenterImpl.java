/*
 * Wires a phone-and-password screen to the generic login presenter. Failures of either a code
 * request or a login go to onLoginFailed and success goes to onLoginSuccess. start and destroy map
 * to the base's subscribe and unsubscribe, and the constructor registers this object with the
 * screen after the base is built.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginViewContract;
import com.EldaLio.module.login.contract.phonepwd.PhonePwdLoginPresenter;
import com.EldaLio.module.login.contract.phonepwd.PhonePwdLoginView;
import com.EldaLio.net.bean.LoginResult;

/**
 * There is no phone-password endpoint: the phone number logs in as the user name (API 2).
 */
public class PhonePwdLoginPresenterImpl extends LoginViewPresenter implements PhonePwdLoginPresenter {

    public PhonePwdLoginPresenterImpl(final PhonePwdLoginView v) {
        super(new LoginViewContract.View() {
            @Override
            public void fetchVerifyCodeFail(String msg) {
                v.onLoginFailed(msg);
            }

            @Override
            public void fetchVerifyCodeSuccess(String msg) {
            }

            @Override
            public void loginFail(String msg) {
                v.onLoginFailed(msg);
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

    @Override
    public void start() {
        subscribe();
    }

    @Override
    public void destroy() {
        unsubscribe();
    }
}
