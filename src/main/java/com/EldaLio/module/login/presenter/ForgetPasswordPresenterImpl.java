/*
 * Two-step password reset over ForgetPasswordPresenter. sendVerifyCode asks the base to send a
 * code, and a sent code reaches the view as onCodeSent. resetPassword then submits the phone, the
 * code and the new password, and success reaches the view as onResetSuccess. Either step's failure
 * arrives through the same fail callback as onResetError.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.module.login.contract.ForgetPasswordContract;
import com.EldaLio.module.login.contract.forgetpassword.ForgetPasswordView;

public class ForgetPasswordPresenterImpl extends ForgetPasswordPresenter implements com.EldaLio.module.login.contract.forgetpassword.ForgetPasswordPresenter {

    public ForgetPasswordPresenterImpl(final ForgetPasswordView v) {
        super(new ForgetPasswordContract.View() {
            @Override
            public void fail(String msg) {
                v.onResetError(msg);
            }

            @Override
            public void forgetPasswordSuccess(String msg) {
                v.onResetSuccess(msg);
            }

            @Override
            public void verifySuccess(String msg) {
                v.onCodeSent(msg);
            }

            @Override
            public void setPresenter(ForgetPasswordContract.Presenter presenter) {
            }
        });
        v.setPresenter(this);
    }

    @Override
    public void sendVerifyCode(Context context, String phone) {
        verify(context, phone);
    }

    @Override
    public void resetPassword(Context context, String phone, String verifyCode, String password) {
        forgetPassword(context, phone, verifyCode, password);
    }
}
