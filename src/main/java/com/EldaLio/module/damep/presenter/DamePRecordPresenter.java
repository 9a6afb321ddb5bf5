/*
 * Loads the current user's order log for the view. getPayRecord builds request parameters from the
 * user's uid and a length and sends them through RetrofitUtil.orderLog. It then parses the JSON
 * reply with Gson and hands the records to the view as a list, or passes the error text to
 * view.fail. The constructor registers the presenter on its view, and each request's Subscription
 * goes into one CompositeSubscription so that unsubscribe can cancel all pending calls at once.
 */
package com.EldaLio.module.damep.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.damep.contract.DamePRecordContract;
import com.EldaLio.remote.bean.DamePRecordDao;
import com.EldaLio.remote.bean.DamePRecordDataDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DamePRecordPresenter implements DamePRecordContract.Presenter {


    DamePRecordContract.View view;
    private CompositeSubscription mSubscriptions;
    /**
     * Holds only the most recent request; earlier ones stay reachable through mSubscriptions.
     */
    private Subscription subscription;


    public DamePRecordPresenter(DamePRecordContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions=new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes every pending request and empties the composite, which stays usable
        // for later calls, so replies to cancelled requests are no longer delivered.
        mSubscriptions.clear();
    }

    @Override
    public void getPayRecord(Context context, int length) {
        String uid = UserManager.getInstance().getUser().getUid();
        String paramsData = TransformUtil.getParams(RequestParamsFactory.getPayRecordParamsData(context, uid,length), AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().orderLog(paramsData , uid, new ProgressSubscriber<String>(false, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String json) {
                DamePRecordDao dao = new Gson().fromJson(json, DamePRecordDao.class);
                DamePRecordDataDao[] data = dao.getData();
                ArrayList<DamePRecordDataDao> list=new ArrayList<>();
                // Copies the array into an ArrayList for payRecordSuccess, keeping the server's
                // order.
                for (DamePRecordDataDao d:data){
                    list.add(d);
                }
                view.payRecordSuccess(list);
            }

            @Override
            public void onError(String msg) {
                view.fail(msg);
            }
        }));
        mSubscriptions.add(subscription);
    }

}
