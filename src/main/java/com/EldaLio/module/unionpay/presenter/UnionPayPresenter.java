/*
 * Requests the current user's pay records, length of them, with a signed request through callApiCode14 and
 * tracks the Rx subscription so unsubscribe can cancel it. The view receives this presenter in the
 * constructor and the registration is withdrawn in unsubscribe.
 */
package com.EldaLio.module.unionpay.presenter;

import android.content.Context;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.module.unionpay.contract.pay.PayPresenter;
import com.EldaLio.module.unionpay.contract.pay.PayView;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UnionPayPresenter implements PayPresenter {
    PayView view;
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    public UnionPayPresenter(PayView view) {
        this.view = view;
        // setPresenter runs before subscriptions is assigned, so the view must not call back into
        // the presenter from inside setPresenter.
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }
    @Override
    public void subscribe() {}

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every request added so far and leaves the composite usable for
        // later requests.
        subscriptions.clear();
        if(this.view != null) {
            this.view.setPresenter(null);
        }

        if(this.subscription != null) {
            this.subscription = null;
        }

    }

    @Override
    public void getPayRecord(final Context context, int length) {
        // The uid goes both into the signed parameters and, separately, into callApiCode14.
        final String userCode = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil.signParams(RequestParamsFactory.getPayRecordParamsData(context,userCode,length),
                GlobalConfig.EncryptToken+ GlobalConfig.appKey);
        // Only the latest request stays in subscription; earlier ones remain tracked through
        // subscriptions.
        subscription = ApiClient.getInstance().callApiCode14(params,userCode,new RequestTask(false, context, new PayCallback(this)));
        subscriptions.add(subscription);
    }

}
