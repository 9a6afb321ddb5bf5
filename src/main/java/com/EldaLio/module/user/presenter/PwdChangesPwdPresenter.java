/*
 * Changes the current user's password by submitting the old and new passwords. Both are hashed the
 * same way, as MD5 of pwd + SECRETTOKEN + pwd. The request is sent with the user id, encoded with
 * EncryptToken + appKey and wrapped in a ProgressSubscriber. Its result message goes to the view.
 * Requests are collected in a CompositeSubscription that unsubscribe() clears.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.PwdChangesPwdContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.SecurityUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PwdChangesPwdPresenter implements PwdChangesPwdContract.Presenter {

    private CompositeSubscription mSubscriptions;

    private Subscription subscription;

    PwdChangesPwdContract.View view;

    public PwdChangesPwdPresenter(PwdChangesPwdContract.View view){
        this.view=view;
        view.setPresenter(this);
        mSubscriptions=new CompositeSubscription();
    }
    @Override
    public void pwdChangesPwd(Context context, String oldPwd, String newPwd) {
        // The old password is hashed the same way it was hashed when it was set, so the server can
        // compare the two digests.
        String originPwd=SecurityUtils.getMD5Str(oldPwd+AppConfig.SECRETTOKEN+oldPwd);
        String newPasw=SecurityUtils.getMD5Str(newPwd+AppConfig.SECRETTOKEN+newPwd);
        // getUser() is dereferenced directly, so a user must be present in UserManager.
        String userId= UserManager.getInstance().getUser().getUid();

        HashMap<String, Object> params = RequestParamsFactory.getPwdChangesPwdParamsData(context,originPwd,newPasw,userId);
        String rquestParams=TransformUtil.getParams(params,AppConfig.EncryptToken+AppConfig.appKey);
        subscription= RetrofitUtil.getInstance().pwdChangesPwd(rquestParams, userId, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fail(msg);
            }

            @Override
            public void onNext(String s) {
                BaseDao baseDao=new Gson().fromJson(s, BaseDao.class);
                // Success only forwards the server message. Nothing local changes when the
                // password changes.
                view.pwdChangesPwdSuccess(baseDao.getMsg());
            }
        } ));
        mSubscriptions.add(subscription);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Cancels every request this presenter has started. The composite can still take later
        // requests.
        mSubscriptions.clear();
    }
}
