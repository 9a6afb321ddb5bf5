/*
 * Bridges ChangePasswordView to PhoneChangesPwdContract by acting as the contract's View. Requests
 * pass down unchanged to PhoneChangesPwdPresenter. Its fail, verifySuccess and
 * phoneChangesPwdSuccess come back as showError, onCodeSent and onChangeSuccess.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.module.user.contract.PhoneChangesPwdContract;
import com.EldaLio.module.user.contract.password.ChangePasswordPresenter;
import com.EldaLio.module.user.contract.password.ChangePasswordView;

/**
 * ChangePhonePasswordFragment's presenter: code type "4", then the new password, through
 * PhoneChangesPwdPresenter (same argument order).
 */
public class ChangePasswordPresenterImpl implements ChangePasswordPresenter, PhoneChangesPwdContract.View {
    private ChangePasswordView view;
    /**
     * Null until setPresenter is called. sendVerifyCode, changePassword and unsubscribe all
     * dereference it.
     */
    private PhoneChangesPwdContract.Presenter presenter;

    public ChangePasswordPresenterImpl(ChangePasswordView view) {
        this.view = view;
        new PhoneChangesPwdPresenter(this);
        // The view gets this bridge as its presenter, not PhoneChangesPwdPresenter itself.
        view.setPresenter(this);
    }

    @Override
    public void sendVerifyCode(Context context, String phone) {
        presenter.verify(context, phone);
    }

    @Override
    public void changePassword(Context context, String password, String phone, String verifyCode) {
        presenter.phoneChangesPwd(context, password, phone, verifyCode);
    }

    /**
     * Only unsubscribe is forwarded, because the ChangePasswordPresenter interface declares no
     * subscribe.
     */
    @Override
    public void unsubscribe() {
        presenter.unsubscribe();
    }

    @Override
    public void fail(String message) {
        view.showError(message);
    }

    @Override
    public void phoneChangesPwdSuccess(String msg) {
        view.onChangeSuccess(msg);
    }

    @Override
    public void verifySuccess(String msg) {
        view.onCodeSent(msg);
    }

    @Override
    public void setPresenter(PhoneChangesPwdContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
