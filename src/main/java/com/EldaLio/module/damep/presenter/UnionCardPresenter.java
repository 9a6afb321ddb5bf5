/*
 * Submits a union card for the current user. addUnionCard turns the UnionCardDao into request
 * parameters together with the uid and sends them through RetrofitUtil.unionCard. On reply it
 * parses only the common BaseDao fields and passes the message to view.addUnionCardSuccess; an
 * error string goes to view.fail instead. The pending request is kept in a CompositeSubscription
 * that unsubscribe clears.
 */
package com.EldaLio.module.damep.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.damep.contract.UnionCardContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UnionCardPresenter implements UnionCardContract.Presenter {

    UnionCardContract.View view;
    private CompositeSubscription mSubscriptions;
    private Subscription subscription;


    public UnionCardPresenter(UnionCardContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions=new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Clearing cancels a submission still in flight; the composite can still accept later
        // requests.
        mSubscriptions.clear();
    }

    @Override
    public void addUnionCard(Context context, UnionCardDao unionCardDao) {
        String uid = UserManager.getInstance().getUser().getUid();
        String paramsData = TransformUtil.getParams(RequestParamsFactory.getUnionCardParamsData(context, uid,unionCardDao), AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().unionCard(paramsData , uid, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String json) {
                // Only the generic BaseDao shape is read, so the message text is all that reaches
                // the view, whatever other fields the reply has.
                BaseDao dao = new Gson().fromJson(json, BaseDao.class);
                view.addUnionCardSuccess(dao.getMsg());
            }

            @Override
            public void onError(String msg) {
                view.fail(msg);
            }
        }));
        mSubscriptions.add(subscription);


    }
}
