/*
 * Performs three requests for LoginViewContract views: password login, login with a phone code,
 * and fetching that code. Each one builds parameters with RequestParamsFactory, wraps them with
 * TransformUtil.getParams keyed by SECRETTOKEN plus appKey, and forwards the reply or the error to
 * the view. Every Subscription goes into mSubscriptions, which unsubscribe clears in one call.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.contract.LoginViewContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.utils.SecurityUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LoginViewPresenter implements LoginViewContract.Presenter {
    LoginViewContract.View view;
    private CompositeSubscription mSubscriptions;
    /**
     * Holds only the most recent request; mSubscriptions tracks all of them.
     */
    private Subscription subscription;

    public LoginViewPresenter(LoginViewContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        mSubscriptions.clear();
    }

    @Override
    public void login(Context context, String userName, String password) {
        // The password travels only as getMD5Str(password + SECRETTOKEN + password); for example,
        // for the password abc the hashed input is "abc" + SECRETTOKEN + "abc".
        String params = TransformUtil.getParams(RequestParamsFactory.getLoginParamsData(context, userName,
                SecurityUtils.getMD5Str(password + AppConfig.SECRETTOKEN + password)), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().login(params, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.loginFail(msg);
            }

            @Override
            public void onNext(String json) {
                LoginResult loginDao = new Gson().fromJson(json, LoginResult.class);
                // The parsed result gets the plain password the user typed, not the hashed one, so
                // loginSuccess receives it alongside the server data.
                loginDao.setPassword(password);
                view.loginSuccess(loginDao);
            }
        }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void codeLogin(Context context, final String phone, final String code, String codeType) {
        String params = TransformUtil.getParams(RequestParamsFactory.getCodeLoginParamsData(context, phone, code,
                codeType), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().codeLogin(params, new ProgressSubscriber<>(true, context,
                new SubscriberOnNextListener<String>() {
                    @Override
                    public void onError(String msg) {
                        view.loginFail(msg);
                    }

                    @Override
                    public void onNext(String json) {
                        LoginResult loginDao = new Gson().fromJson(json, LoginResult.class);
                        // For code login the one-time code takes the password slot, so the view
                        // sees the code where a password would be.
                        loginDao.setPassword(code);
                        view.loginSuccess(loginDao);
                    }
                }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void verifyCode(Context context, String mobile) {
        // Code type "5" differs from the "4" that ForgetPasswordPresenter sends; the view gets
        // either the server's msg text or the error.
        String param = TransformUtil.getParams(RequestParamsFactory.getVerifyParamsData(context, mobile, "5"), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().verifyCode(param, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fetchVerifyCodeFail(msg);
            }

            @Override
            public void onNext(String json) {
                BaseDao baseDao = new Gson().fromJson(json, BaseDao.class);
                view.fetchVerifyCodeSuccess(baseDao.getMsg());
            }
        }));
        mSubscriptions.add(subscription);
    }
}
