/*
 * Connects a phone-and-code screen to the generic login presenter. fetchCode asks for a code and
 * login submits the typed one. The contract view routes code-sent to onCodeSent, both failure
 * kinds to onLoginFailed and success to onLoginSuccess. start and destroy map to the base's
 * subscribe and unsubscribe.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.module.login.contract.LoginViewContract;
import com.EldaLio.module.login.contract.phonecode.PhoneCodeLoginPresenter;
import com.EldaLio.module.login.contract.phonecode.PhoneCodeLoginView;
import com.EldaLio.net.bean.LoginResult;

public class PhoneCodeLoginPresenterImpl extends LoginViewPresenter implements PhoneCodeLoginPresenter {

    public PhoneCodeLoginPresenterImpl(final PhoneCodeLoginView v) {
        super(new LoginViewContract.View() {
            @Override
            public void fetchVerifyCodeFail(String msg) {
                v.onLoginFailed(msg);
            }

            @Override
            public void fetchVerifyCodeSuccess(String msg) {
                v.onCodeSent(msg);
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
    public void login(Context context, String phone, String code) {
        // Sends codeType "0", unlike the "1" that LoginHomePresenter sends when replaying a stored
        // code.
        codeLogin(context, phone, code, "0");
    }

    @Override
    public void fetchCode(Context context, String phone) {
        // The result returns through fetchVerifyCodeSuccess or fetchVerifyCodeFail on the contract
        // view above.
        verifyCode(context, phone);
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
