/*
 * Drives the password-reset flow in two calls: verify asks the server for a code for a mobile
 * number, and forgetPassword submits the mobile number, the code and the new password. On success
 * both pass the server's msg field to the view, and both send errors to view.fail. All pending
 * requests go into mSubscriptions, and unsubscribe cancels them together.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.contract.ForgetPasswordContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.utils.SecurityUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ForgetPasswordPresenter implements ForgetPasswordContract.Presenter {
    ForgetPasswordContract.View view;
    private CompositeSubscription mSubscriptions;
    /**
     * Holds only the latest request; cancellation goes through mSubscriptions.
     */
    private Subscription subscription;

    public ForgetPasswordPresenter(ForgetPasswordContract.View view) {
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
    public void verify(Context context, String mobile) {
        // This sends code type "4", while LoginViewPresenter.verifyCode sends "5" for its own code
        // request.
        String params = TransformUtil.getParams(RequestParamsFactory.getVerifyParamsData(context, mobile, "4"), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().verifyCode(params, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fail(msg);
            }

            @Override
            public void onNext(String json) {
                // On success the view receives only the msg from the BaseDao reply.
                BaseDao baseDao = new Gson().fromJson(json, BaseDao.class);
                view.verifySuccess(baseDao.getMsg());
            }
        }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void forgetPassword(Context context, String mobile, String verify, String password) {
        // The new password is sent only as SecurityUtils.getMD5Str of password + SECRETTOKEN +
        // password, the same form the login and one-key presenters use.
        String params = TransformUtil.getParams(RequestParamsFactory.getForgetPwdParamsData(context, mobile, verify,
                SecurityUtils.getMD5Str(password + AppConfig.SECRETTOKEN + password)), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().forgetPasswork(params, new ProgressSubscriber<>(true, context,
                new SubscriberOnNextListener<String>() {
                    @Override
                    public void onError(String msg) {
                        view.fail(msg);
                    }

                    @Override
                    public void onNext(String json) {
                        BaseDao baseDao = new Gson().fromJson(json, BaseDao.class);
                        view.forgetPasswordSuccess(baseDao.getMsg());
                    }
                }));
        mSubscriptions.add(subscription);
    }
}
