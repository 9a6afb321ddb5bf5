/*
 * Requests the account list built by RequestParamsFactory.getFindAccountParamsData and reports
 * either the parsed list or an error message to the view. Each request's Subscription is added to
 * mSubscriptions, so unsubscribe can cancel all pending requests in one call; subscribe does
 * nothing.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.contract.ForgetAccountContract;
import com.EldaLio.remote.bean.AccountDao;
import com.EldaLio.remote.bean.FindAccountDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.utils.LLog;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ForgetAccountPresenter implements ForgetAccountContract.Presenter {

    private ForgetAccountContract.View mView;
    private CompositeSubscription mSubscriptions;
    private Subscription subscription;

    public ForgetAccountPresenter(ForgetAccountContract.View view) {
        mView = view;
        // Registers itself with the view, so the view can reach this presenter without being
        // handed it.
        mView.setPresenter(this);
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
    public void loadAllAccounts(Context context) {
        // The request data goes to TransformUtil.getParams together with SECRETTOKEN joined to
        // appKey, and the resulting string is the only request argument.
        String params = TransformUtil.getParams(RequestParamsFactory.getFindAccountParamsData(context), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().findAccount(params, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                mView.loadedAllAccountFail(msg);
            }

            @Override
            public void onNext(String json) {
                LLog.e("找回账号  == " + json);
                List<AccountDao> accounts = new Gson().fromJson(json, FindAccountDao.class).getAccountDaoList();
                // A null or empty list is reported as a failure with the "account not found"
                // message, so the view's success path always gets at least one account.
                if (accounts == null || accounts.size() <= 0) {
                    mView.loadedAllAccountFail("找不到账号");
                } else {
                    mView.loadedAllAccountSuccess(accounts);
                }
            }
        }));
        mSubscriptions.add(subscription);
    }
}
