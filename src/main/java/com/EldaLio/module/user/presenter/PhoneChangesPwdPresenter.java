/*
 * Resets a password with a phone verification code rather than the old password. verify() requests
 * a code for a phone number. phoneChangesPwd() sends the number, the code and the new password,
 * hashed as MD5 of newPassword + SECRETTOKEN + newPassword. Neither call reads a user id, and both
 * encode their parameters with SECRETTOKEN + appKey. Failures from either call go to view.fail.
 * Requests are tracked in a CompositeSubscription that unsubscribe() clears.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.PhoneChangesPwdContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.utils.SecurityUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PhoneChangesPwdPresenter implements PhoneChangesPwdContract.Presenter {

    private CompositeSubscription mSubscriptions;

    /**
     * Overwritten on each call. mSubscriptions holds every request for cancelling.
     */
    private Subscription subscription;

    PhoneChangesPwdContract.View view;

    public PhoneChangesPwdPresenter(PhoneChangesPwdContract.View view){
        this.view=view;
        view.setPresenter(this);
        mSubscriptions=new CompositeSubscription();
    }

    @Override
    public void phoneChangesPwd(Context context, String newPassword, String phoneNumber, String verifyCode) {
        // The request is built through the forget-password parameter factory and endpoint, with no
        // user id, so the call works without a logged-in user.
        HashMap<String, Object> params = RequestParamsFactory.getForgetPwdParamsData(context, phoneNumber, verifyCode, SecurityUtils.getMD5Str(newPassword + AppConfig.SECRETTOKEN + newPassword));
        String requestParams= TransformUtil.getParams(params, AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription= RetrofitUtil.getInstance().forgetPasswork(requestParams,new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fail(msg);
            }

            @Override
            public void onNext(String s) {
                BaseDao baseDao=new Gson().fromJson(s,BaseDao.class);
                // The reply is read only for its message. No AppConfig state changes on success.
                view.phoneChangesPwdSuccess(baseDao.getMsg());
            }
        }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        mSubscriptions.clear();
    }

    @Override
    public void verify(Context context, String phone) {
        // The fixed "4" passed here is the only difference from the code request in
        // BindPhonePresenter, which passes "2".
        HashMap<String, Object> params = RequestParamsFactory.getVerifyParamsData(context, phone, "4");
        String requestParams= TransformUtil.getParams(params,AppConfig.SECRETTOKEN+AppConfig.appKey);
        subscription= RetrofitUtil.getInstance().verifyCode(requestParams, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fail(msg);
            }

            @Override
            public void onNext(String s) {
                BaseDao baseDao=new Gson().fromJson(s, BaseDao.class);
                view.verifySuccess(baseDao.getMsg());
            }
        }));
        mSubscriptions.add(subscription);
    }

}
