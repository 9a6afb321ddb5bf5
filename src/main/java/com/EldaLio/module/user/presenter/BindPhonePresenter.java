/*
 * Handles two phone-binding steps for the current user. verify() asks the server to send a code to
 * a phone number. BindPhone() submits that number and code together with the user id. Both
 * requests go through RetrofitUtil wrapped in a ProgressSubscriber and report failures through
 * view.fail. A successful bind updates AppConfig's phone flags before the view is told. Every
 * request is added to a CompositeSubscription that unsubscribe() clears.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.BindPhoneContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.bean.BindPhoneDao;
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

public class BindPhonePresenter implements BindPhoneContract.Presenter {

    private CompositeSubscription mSubscriptions;

    /**
     * Holds only the latest request. mSubscriptions keeps all of them for cancelling.
     */
    private Subscription subscription;

    BindPhoneContract.View view;

    public BindPhonePresenter(BindPhoneContract.View view){
        this.view=view;
        view.setPresenter(this);
        mSubscriptions=new CompositeSubscription();
    }

    @Override
    public void BindPhone(Context context, final String phone, String verificationCode) {
        // The user id is read without a null check, so binding needs a logged-in user.
        String userId= UserManager.getInstance().getUser().getUid();

        HashMap<String, Object> params = RequestParamsFactory.getBindPhoneParamsData(context,phone, verificationCode,userId);
        // The bind request is encoded with EncryptToken + appKey, like the other user-scoped
        // calls.
        String requestParams= TransformUtil.getParams(params, AppConfig.EncryptToken + AppConfig.appKey);
        subscription= RetrofitUtil.getInstance().bindPhone(requestParams,userId,new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fail(msg);
            }

            @Override
            public void onNext(String s) {
                BindPhoneDao bindPhoneDao=new Gson().fromJson(s,BindPhoneDao.class);
                // A mobile value of 0 marks the phone as bound and stores the submitted number.
                // Any other value clears the flag but keeps the previous userPhone.
                if(bindPhoneDao.getMobile() ==0){
                    AppConfig.isBindPhone=true;
                    AppConfig.userPhone=phone;
                }else{
                    AppConfig.isBindPhone=false;
                }
                // BindPhoneSuccess is called with the server message whichever branch ran.
                view.BindPhoneSuccess(bindPhoneDao.getMsg());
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
        // The fixed "2" passed here is the only difference from the code request in
        // PhoneChangesPwdPresenter, which passes "4".
        HashMap<String, Object> params = RequestParamsFactory.getVerifyParamsData(context, phone, "2");
        // Code requests carry no user id and are encoded with SECRETTOKEN + appKey instead of
        // EncryptToken.
        String requestParams= TransformUtil.getParams(params, AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription= RetrofitUtil.getInstance().verifyCode(requestParams,new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fail(msg);
            }

            @Override
            public void onNext(String s) {
                BaseDao baseDao=new Gson().fromJson(s,BaseDao.class);
                view.verifySuccess(baseDao.getMsg());
            }
        }));
        mSubscriptions.add(subscription);
    }

}
