/*
 * Home-screen login presenter that is also the view of a LoginViewPresenter it creates. It
 * forwards account logins and stored-code phone logins to that inner presenter and sends fast
 * logins itself. Every outcome reaches the LoginContract view: errors as onLoginError and
 * successes as onLoginResult. Fast-login results are first checked for an existing phone or
 * account binding. start and destroy bracket the inner presenter's subscriptions and clear the
 * fast-login requests.
 */
package com.EldaLio.module.login.presenter;

import android.app.Activity;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.contract.LoginContract;
import com.EldaLio.module.login.contract.LoginViewContract;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.google.gson.Gson;

import rx.subscriptions.CompositeSubscription;

/**
 * Logs a saved or chosen user in by its type: account (API 2), phone with the stored code (API 25,
 * codeType "1" as the v1 auto login) or fast login with the device parameters (API 28).
 */
public class LoginHomePresenter implements LoginContract.Presenter, LoginViewContract.View {
    private LoginContract.LoginView view;
    /**
     * Assigned only in setPresenter. start, destroy and the two forwarding logins need it set
     * before they run.
     */
    private LoginViewContract.Presenter loginPresenter;
    /**
     * Holds only the fast-login requests, so destroy can cancel any still running.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public LoginHomePresenter(LoginContract.LoginView view) {
        this.view = view;
        // No reference is kept from this expression; loginPresenter comes only through
        // setPresenter.
        new LoginViewPresenter(this);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loginPresenter.subscribe();
    }

    @Override
    public void destroy() {
        loginPresenter.unsubscribe();
        mSubscriptions.clear();
    }

    @Override
    public void loginByPhone(Activity activity, String phone, String code) {
        // Sends codeType "1", whereas the phone-code screen sends "0" for a code the user typed.
        loginPresenter.codeLogin(activity, phone, code, "1");
    }

    @Override
    public void loginByAccount(Activity activity, String userName, String password) {
        loginPresenter.login(activity, userName, password);
    }

    @Override
    public void loginFast(Activity activity) {
        // The device parameters are signed with a key joined from two config values before API 28
        // is called.
        String params = HttpUtil.signParams(RequestParamsFactory.getFindAccountParamsData(activity), AppConfig.SECRETTOKEN + AppConfig.appKey);
        mSubscriptions.add(ApiClient.getInstance().callApiCode28(params, new RequestTask<>(true, activity, new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LoginResult result = new Gson().fromJson(json, LoginResult.class);
                // The phone binding is checked first. A result with both bindPhoneStatus 0 and
                // accountStatus 0 goes only to onPhoneAlreadyBound, and onLoginResult runs only
                // when both are nonzero.
                if (result.getBindPhoneStatus() == 0) {
                    view.onPhoneAlreadyBound(result);
                } else if (result.getAccountStatus() == 0) {
                    view.onAccountAlreadyBound(result);
                } else {
                    view.onLoginResult(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onLoginError(msg);
            }
        })));
    }

    @Override
    public void fetchVerifyCodeFail(String msg) {
        view.onLoginError(msg);
    }

    @Override
    public void fetchVerifyCodeSuccess(String msg) {
    }

    @Override
    public void loginFail(String msg) {
        view.onLoginError(msg);
    }

    @Override
    public void loginSuccess(LoginResult dao) {
        view.onLoginResult(dao);
    }

    @Override
    public void setPresenter(LoginViewContract.Presenter presenter) {
        loginPresenter = presenter;
    }
}
