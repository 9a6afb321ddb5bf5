/*
 * Sends phone-unbinding and verification-code requests for an UnbindingUserPhoneContract view and
 * hands the results back to it. The constructor registers the presenter with the view and creates
 * the CompositeSubscription that both request methods feed. Each request follows the same path. It
 * builds a parameter map through RequestParamsFactory. It turns the map into one request string
 * with TransformUtil.getParams, using a key made by joining an AppConfig token with
 * AppConfig.appKey. It then sends the string through RetrofitUtil inside a ProgressSubscriber.
 * Failures go to view.fail. A successful unbind also rewrites the static AppConfig.isBindPhone and
 * isOneKey flags.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.UnbindingUserPhoneContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.bean.UnbundlingDao;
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

/**
 * 解绑用户手机
 */
public class UnbindingUserPhonePresenter implements UnbindingUserPhoneContract.Presenter {

    /**
     * Holds only the latest request, since each call overwrites it; mSubscriptions keeps every one
     * for cancelling.
     */
    private Subscription subscription;

    private CompositeSubscription mSubscriptions;
    UnbindingUserPhoneContract.View view;
    public UnbindingUserPhonePresenter( UnbindingUserPhoneContract.View view) {
        this.view = view;
        view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unBindingUserPhone(Context context, String mobile, String code) {
        // Needs a current user in UserManager, because getUid is called straight on getUser(); the
        // uid goes into the parameters and is also passed separately to unbindPhone.
        String userCode = UserManager.getInstance().getUser().getUid();
        HashMap<String, Object> params = RequestParamsFactory.getUnBundlingPhoneParamsData(context, mobile, code,userCode);
        // The key here joins EncryptToken with appKey, whereas verify joins SECRETTOKEN with
        // appKey.
        String requestParams = TransformUtil.getParams(params, AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().unbindPhone(requestParams,userCode, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {

            @Override
            public void onError(String e) {
                view.fail(e);
            }

            @Override
            public void onNext(String result) {
                UnbundlingDao dao = new Gson().fromJson(result, UnbundlingDao.class);

                // A Mobile value of 0 sets isBindPhone to true; any other value, for example 1,
                // sets it to false.
                if (dao.getMobile() == 0) {
                    AppConfig.isBindPhone = true; //已绑定手机
                } else {
                    AppConfig.isBindPhone = false;
                }

                // OneKey follows the same mapping: 0 gives true, anything else false.
                if (dao.getOneKey() == 0) {
                    AppConfig.isOneKey = true; //已设置一键登录
                } else {
                    AppConfig.isOneKey = false;
                }

                view.unBindingUserPhoneSuccess(dao.getMsg(),dao.getName());
            }
        }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes every held request and empties the composite, which stays usable for
        // later requests.
        mSubscriptions.clear();
    }

    @Override
    public void verify(Context context, String mobile) {

        HashMap<String, Object> params = RequestParamsFactory.getVerifyParamsData(context, mobile, "3");
        String requestParams = TransformUtil.getParams(params, AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().verifyCode(requestParams, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {

            @Override
            public void onError(String e) {
                view.fail(e);
            }

            @Override
            public void onNext(String s) {
                BaseDao dao = new Gson().fromJson(s, BaseDao.class);
                view.verifySuccess(dao.getMsg());
            }
        }));
        mSubscriptions.add(subscription);
    }
}
