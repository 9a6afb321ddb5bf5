/*
 * Handles identity verification for the current user. IDCard() submits a real name and ID number
 * and sets AppConfig.isIDCard from the reply. userReal() loads the name and card number already
 * stored for the user and passes them to the view. Both requests encode their parameters with
 * EncryptToken + appKey and go through RetrofitUtil wrapped in a ProgressSubscriber. Each is added
 * to a CompositeSubscription that unsubscribe() clears.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.IDCardContract;
import com.EldaLio.remote.bean.IDCardDao;
import com.EldaLio.remote.bean.UserRealDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IDCardPresenter implements IDCardContract.Presenter {

    private CompositeSubscription mSubscriptions;

    /**
     * Only the latest request is kept here. mSubscriptions keeps every request so they can all be
     * cancelled.
     */
    private Subscription subscription;

    IDCardContract.View view;

    public IDCardPresenter(IDCardContract.View view) {
        this.view=view;
        // The presenter registers itself with its view during construction.
        view.setPresenter(this);
        mSubscriptions=new CompositeSubscription();
    }

    @Override
    public void IDCard(Context context, String realName, String idNumber) {
        // The user id is read without a check, so a user must already be set in UserManager.
        String userId= UserManager.getInstance().getUser().getUid();

        HashMap<String, Object> params = RequestParamsFactory.getIDCardParamsData(context,realName,idNumber,userId);
        String requestParams = TransformUtil.getParams(params,AppConfig.EncryptToken + AppConfig.appKey);
        subscription=RetrofitUtil.getInstance().IDCard(requestParams,userId,new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.IDCardFail(msg);
            }

            @Override
            public void onNext(String s) {
                IDCardDao idCardDao=new Gson().fromJson(s, IDCardDao.class);
                // An IDCard value of 0 sets AppConfig.isIDCard to true. Any other value sets it to
                // false. IDCardSuccess is called in both cases.
                if(idCardDao.getIDCard() == 0){
                    AppConfig.isIDCard=true;
                }else{
                    AppConfig.isIDCard=false;
                }
                view.IDCardSuccess(idCardDao.getMsg());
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
    public void userReal(Context context) {
        // Uses the same user lookup as IDCard, with the same precondition.
        String userId= UserManager.getInstance().getUser().getUid();

        HashMap<String, Object> params = RequestParamsFactory.getUserRealParamsData(context, userId);
        String requestParams = TransformUtil.getParams(params, AppConfig.EncryptToken+AppConfig.appKey);
        subscription=RetrofitUtil.getInstance().userReal(requestParams, userId, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.loadUserRealFail(msg);
            }

            @Override
            public void onNext(String s) {
                UserRealDao userRealDao=new Gson().fromJson(s, UserRealDao.class);
                // The stored name and card number are passed to the view exactly as parsed, with
                // no checks.
                view.loadUserRealSuccess(userRealDao.getName(),userRealDao.getCard());
            }
        }));
        mSubscriptions.add(subscription);
    }
}
