/*
 * First step of phone login. It asks the inner LoginViewPresenter for a code, and once the code is
 * sent it tells the view to show the code-login step with the message. The class is both the
 * screen's presenter and the inner presenter's view, and it receives that presenter through
 * setPresenter. Login outcomes are not acted on here.
 */
package com.EldaLio.module.login.presenter;

import android.app.Activity;
import android.content.Context;

import com.EldaLio.module.login.contract.LoginViewContract;
import com.EldaLio.module.login.contract.phone.PhoneLoginPresenter;
import com.EldaLio.module.login.contract.phone.PhoneLoginView;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.utils.ToastUtils;

/**
 * The view has no error method, so a failed code request is toasted here.
 */
public class PhoneLoginPresenterImpl implements PhoneLoginPresenter, LoginViewContract.View {
    private PhoneLoginView view;
    /**
     * Set only by setPresenter, and used by fetchCode, start and destroy.
     */
    private LoginViewContract.Presenter presenter;
    /**
     * Set by fetchCode and read when the code request fails; the toast casts it to Activity, so
     * callers must pass an Activity.
     */
    private Context context;

    public PhoneLoginPresenterImpl(PhoneLoginView view) {
        this.view = view;
        new LoginViewPresenter(this);
        view.setPresenter(this);
    }

    @Override
    public void fetchCode(Context context, String phone) {
        this.context = context;
        presenter.verifyCode(context, phone);
    }

    @Override
    public void start() {
        presenter.subscribe();
    }

    @Override
    public void destroy() {
        presenter.unsubscribe();
    }

    @Override
    public void fetchVerifyCodeFail(String msg) {
        ToastUtils.showToastOnUiThread((Activity) context, msg);
    }

    @Override
    public void fetchVerifyCodeSuccess(String msg) {
        view.showCodeLogin(msg);
    }

    @Override
    public void loginFail(String msg) {
    }

    @Override
    public void loginSuccess(LoginResult dao) {
    }

    @Override
    public void setPresenter(LoginViewContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
