/*
 * Submits a new bank card for the current user: the entity is turned into signed parameters and
 * sent through callApiCode20, with SubmitCardCallback handling the response. Each request's
 * subscription is collected so unsubscribe can cancel them all; unlike BankCardPresenter,
 * unsubscribe keeps the view registration.
 */
package com.EldaLio.module.unionpay.presenter;

import android.content.Context;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.module.unionpay.contract.addcard.AddCardPresenter;
import com.EldaLio.module.unionpay.contract.addcard.AddCardView;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SubmitCardPresenter implements AddCardPresenter {
    private Subscription subscription;
    private CompositeSubscription subscriptions;
    AddCardView view;

    public SubmitCardPresenter(AddCardView view) {
        this.view = view;
        // Registration happens before subscriptions is assigned, so the view must not submit from
        // inside setPresenter.
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        // Cancels in-flight submissions; the composite stays usable, so a later submitCard is
        // still tracked.
        subscriptions.clear();
    }

    @Override
    public void submitCard(final Context context, UnionCardDao cardEntity) {
        final String userCode = UserManager.getInstance().getUser().getUid();
        // getUnionCardParamsData receives the whole entity, including the type chosen in
        // AddCardFragment.
        String params = HttpUtil.signParams(RequestParamsFactory.getUnionCardParamsData(context,userCode,cardEntity),
                GlobalConfig.EncryptToken + GlobalConfig.appKey);
        subscription = ApiClient.getInstance().callApiCode20(params, userCode, new RequestTask<>(true, context, new SubmitCardCallback(this)));
        subscriptions.add(subscription);
    }
}
