/*
 * Adapts BindPhoneView and BindPhonePresenter onto the older BindPhoneContract. It implements the
 * contract's View, so the contract presenter reports back to this object, which renames each
 * result onto BindPhoneView. The constructor wires both directions, and all work is delegated to
 * the contract presenter.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.module.user.contract.BindPhoneContract;
import com.EldaLio.module.user.contract.bindphone.BindPhonePresenter;
import com.EldaLio.module.user.contract.bindphone.BindPhoneView;

/**
 * BindPhoneFragment2's presenter: code type "2", then bindPhone, through BindPhonePresenter.
 */
public class BindPhonePresenterImpl implements BindPhonePresenter, BindPhoneContract.View {
    private BindPhoneView view;
    /**
     * Null until setPresenter runs. sendVerifyCode, bindPhone, subscribe and unsubscribe all
     * dereference it.
     */
    private BindPhoneContract.Presenter presenter;

    public BindPhonePresenterImpl(BindPhoneView view) {
        this.view = view;
        new com.EldaLio.module.user.presenter.BindPhonePresenter(this);
        // The view is handed this adapter, not the contract presenter, as its presenter.
        view.setPresenter(this);
    }

    @Override
    public void sendVerifyCode(Context context, String phone) {
        presenter.verify(context, phone);
    }

    @Override
    public void bindPhone(Context context, String phone, String password, String verifyCode) {
        // The contract's BindPhone takes only the phone and the verification code, so the password
        // argument goes no further.
        presenter.BindPhone(context, phone, verifyCode);
    }

    @Override
    public void subscribe() {
        presenter.subscribe();
    }

    @Override
    public void unsubscribe() {
        presenter.unsubscribe();
    }

    /**
     * The three contract callbacks map as follows: BindPhoneSuccess to onBindSuccess, fail to
     * showError, and verifySuccess to onCodeSent.
     */
    @Override
    public void BindPhoneSuccess(String message) {
        view.onBindSuccess(message);
    }

    @Override
    public void fail(String message) {
        view.showError(message);
    }

    @Override
    public void verifySuccess(String message) {
        view.onCodeSent(message);
    }

    @Override
    public void setPresenter(BindPhoneContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
