/*
 * Binds the current user id to a new account name and password. The password is hashed as MD5 of
 * pwd + SECRETTOKEN + pwd. It sends the request through RetrofitUtil wrapped in a
 * ProgressSubscriber. On success it parses the JSON reply, updates the static flags in AppConfig
 * and reports the message to the view. Each subscription goes into a CompositeSubscription that
 * unsubscribe() clears.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.BindAccountContract;
import com.EldaLio.remote.bean.BindAccountDao;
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

public class BindAccountPresenter implements BindAccountContract.Presenter {

    /**
     * Collects every request started by this presenter so unsubscribe() can cancel them together.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Holds only the most recent request. Each call overwrites it, while mSubscriptions keeps them
     * all.
     */
    private Subscription subscription;

    BindAccountContract.View view;

    public BindAccountPresenter(BindAccountContract.View view) {
        this.view=view;
        // The presenter registers itself with its view in the constructor, so creating it is
        // enough to wire the two together.
        view.setPresenter(this);
        mSubscriptions=new CompositeSubscription();
    }

    @Override
    public void BindAccount(Context context,final String userName, String pwd) {
        String MD5Pwd = SecurityUtils.getMD5Str(pwd + AppConfig.SECRETTOKEN + pwd);
        // getUser() is dereferenced without a check, so a user must already be present in
        // UserManager.
        String userId= UserManager.getInstance().getUser().getUid();

        HashMap<String, Object> params = RequestParamsFactory.getBindAccountParamsData(context,userName, MD5Pwd,userId);
        // Parameters for calls that carry a user id are encoded with EncryptToken + appKey.
        String requestParams = TransformUtil.getParams(params,AppConfig.EncryptToken + AppConfig.appKey);
        subscription=RetrofitUtil.getInstance().bindAccount(requestParams,userId,new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.BindAccountFail(msg);
            }

            @Override
            public void onNext(String s) {
                BindAccountDao bindAccountDao=new Gson().fromJson(s, BindAccountDao.class);
                // A oneKey value of 0 sets AppConfig.isOneKey to true. Any other value sets it to
                // false.
                if(bindAccountDao.getOneKey() == 0){
                    AppConfig.isOneKey=true;
                }else{
                    AppConfig.isOneKey=false;
                }
                // The account name is stored globally only after the server accepts the binding.
                AppConfig.account=userName;
                view.BindAccountSuccess(bindAccountDao.getMsg());
            }
        }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every pending request but leaves the composite usable for later
        // calls.
        mSubscriptions.clear();
    }

}
