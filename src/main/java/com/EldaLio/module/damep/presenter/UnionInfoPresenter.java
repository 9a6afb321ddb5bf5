/*
 * Fetches and deletes the current user's union info for the view. unionInfoPay requests the stored
 * info and hands a parsed UnionInfoDao to view.unionInfoSuccess. unionDelete sends a unionId for
 * removal and forwards only the BaseDao message to view.unionDeleteSuccess. Both read the uid from
 * UserManager, transform their parameters with AppConfig.EncryptToken + AppConfig.appKey, report
 * errors through view.fail and add their Subscription to the shared CompositeSubscription that
 * unsubscribe clears.
 */
package com.EldaLio.module.damep.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.damep.contract.UnionInfoContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.bean.UnionInfoDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UnionInfoPresenter implements UnionInfoContract.Presenter {


    UnionInfoContract.View view;
    private CompositeSubscription mSubscriptions;
    /**
     * Refers only to the request started last; both methods assign it.
     */
    private Subscription subscription;


    public UnionInfoPresenter(UnionInfoContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions=new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Cancels both kinds of request if they are still pending.
        mSubscriptions.clear();
    }

    @Override
    public void unionInfoPay(Context context) {
        String uid = UserManager.getInstance().getUser().getUid();
        // Unlike unionDelete, this request carries nothing beyond the context and uid.
        String paramsData = TransformUtil.getParams(RequestParamsFactory.getUnionInfoParamsData(context, uid), AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().unionInfo(paramsData , uid, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String json) {
                UnionInfoDao dao = new Gson().fromJson(json, UnionInfoDao.class);
                view.unionInfoSuccess(dao);
            }

            @Override
            public void onError(String msg) {
                view.fail(msg);
            }
        }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void unionDelete(Context context, String unionId) {
        String uid = UserManager.getInstance().getUser().getUid();
        // The unionId is passed to the parameter factory as given; no check is made here that it
        // is non-empty.
        String paramsData = TransformUtil.getParams(RequestParamsFactory.getUnionDeleteParamsData(context, uid,unionId), AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().unionDelete(paramsData , uid, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String json) {
                // The view receives only the message and no new UnionInfoDao is fetched here, so
                // showing the updated state takes another unionInfoPay call.
                BaseDao dao = new Gson().fromJson(json, BaseDao.class);
                view.unionDeleteSuccess(dao.getMsg());
            }

            @Override
            public void onError(String msg) {
                view.fail(msg);
            }
        }));
        mSubscriptions.add(subscription);

    }
}
