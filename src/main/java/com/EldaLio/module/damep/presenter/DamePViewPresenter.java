/*
 * Starts the spare, aliPay and wechatPay requests for the current user. Each method follows the
 * same path: it reads the uid from UserManager and builds parameters from that uid and the
 * caller's payData. It transforms them with AppConfig.EncryptToken + AppConfig.appKey and calls
 * the matching RetrofitUtil endpoint. It parses the JSON reply with Gson into that method's own
 * response type and passes it to the view's matching success callback, while error text goes to
 * view.fail. All subscriptions share one CompositeSubscription, which unsubscribe clears.
 */
package com.EldaLio.module.damep.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.damep.contract.DamePViewContract;
import com.EldaLio.remote.bean.DamePViewAlpDao;
import com.EldaLio.remote.bean.DamePViewSpareDao;
import com.EldaLio.remote.bean.DamePViewWcDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DamePViewPresenter implements DamePViewContract.Presenter {


    DamePViewContract.View view;
    private CompositeSubscription mSubscriptions;
    /**
     * Overwritten by each request, so it only refers to the latest; cancellation goes through
     * mSubscriptions.
     */
    private Subscription subscription;


    public DamePViewPresenter(DamePViewContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions=new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Cancels every request started through this presenter; a payment reply that arrives
        // afterwards is not delivered to the view.
        mSubscriptions.clear();
    }

    @Override
    public void sparePay(Context context, String payData) {
        String uid = UserManager.getInstance().getUser().getUid();
        // payData is handed to the parameter factory as given; its format is whatever
        // getSparePayParamsData expects.
        String paramsData = TransformUtil.getParams(RequestParamsFactory.getSparePayParamsData(context, uid,payData), AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().spare(paramsData , uid, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String json) {
                // The body is parsed straight into DamePViewSpareDao with no status check here, so
                // any success or failure flag inside it is left to the view.
                DamePViewSpareDao dao = new Gson().fromJson(json, DamePViewSpareDao.class);
                view.sparePaySuccess(dao);
            }

            @Override
            public void onError(String msg) {
                view.fail(msg);
            }
        }));
        mSubscriptions.add(subscription);

    }

    @Override
    public void aliPay(Context context, String payData) {
        String uid = UserManager.getInstance().getUser().getUid();
        // Same flow as sparePay, differing only in the parameter factory, the alipay endpoint and
        // the DamePViewAlpDao reply type.
        String paramsData = TransformUtil.getParams(RequestParamsFactory.getAliPayParamsData(context, uid,payData), AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().alipay(paramsData , uid, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String json) {
                DamePViewAlpDao dao = new Gson().fromJson(json, DamePViewAlpDao.class);
                view.aliPaySuccess(dao);
            }

            @Override
            public void onError(String msg) {
                view.fail(msg);
            }
        }));
        mSubscriptions.add(subscription);

    }

    @Override
    public void wechatPay(Context context, String payData) {
        String uid = UserManager.getInstance().getUser().getUid();
        // Same flow with the wechat endpoint and DamePViewWcDao. Like the other two, it passes
        // true as ProgressSubscriber's first argument, while the order log request passes false.
        String paramsData = TransformUtil.getParams(RequestParamsFactory.getWechatPayParamsData(context, uid,payData), AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().wechat(paramsData , uid, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String json) {
                DamePViewWcDao dao = new Gson().fromJson(json, DamePViewWcDao.class);
                view.wechatPaySuccess(dao);
            }

            @Override
            public void onError(String msg) {
                view.fail(msg);
            }
        }));
        mSubscriptions.add(subscription);

    }
}
