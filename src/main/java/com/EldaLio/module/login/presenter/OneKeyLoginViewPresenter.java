/*
 * Carries out the one-key login as a registration request: OneKeyLogin sends the username and
 * hashed password to RetrofitUtil.register. It treats the reply as a LoginResult for the view's
 * loginSuccess, or passes the error to loginFail. Requests are held in mSubscriptions until
 * unsubscribe clears them.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.contract.OneKeyLoginViewContract;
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

public class OneKeyLoginViewPresenter implements OneKeyLoginViewContract.Presenter {
    OneKeyLoginViewContract.View view;
    private CompositeSubscription mSubscriptions;
    private Subscription subscription;

    public OneKeyLoginViewPresenter(OneKeyLoginViewContract.View view) {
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
    public void OneKeyLogin(Context context, String userName, String password) {
        // The password is sent as getMD5Str(password + SECRETTOKEN + password), and the trailing 0
        // is passed to getRegisterParamsData as is.
        String params = TransformUtil.getParams(RequestParamsFactory.getRegisterParamsData(context, userName
                , SecurityUtils.getMD5Str(password + AppConfig.SECRETTOKEN + password), 0), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().register(params, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.loginFail(msg);
            }

            @Override
            public void onNext(String json) {
                LoginResult loginDao = new Gson().fromJson(json, LoginResult.class);
                // The plain password is put back on the result so the fragment can save it with
                // SharedPreUtil and LocalUserStore.
                loginDao.setPassword(password);
                view.loginSuccess(loginDao);
            }
        }));
        mSubscriptions.add(subscription);
    }
}
