/*
 * Issues four signed pay requests for the current user's order: Alipay, WeChat Pay, spare pay
 * and card confirmation, each through its own ApiClient call and callback. All follow the same
 * steps: read the uid, build parameters with RequestParamsFactory, sign them with HttpUtil, start the
 * call with a RequestTask wrapping a callback that gets this presenter, and track the
 * subscription. unsubscribe detaches the view, sets it to null and cancels every tracked request.
 */
package com.EldaLio.module.unionpay.presenter;

import android.content.Context;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.module.unionpay.contract.card.CardPresenter;
import com.EldaLio.module.unionpay.contract.card.CardView;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BankCardPresenter implements CardPresenter {
    CardView view;
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    public BankCardPresenter(CardView view) {
        this.view = view;
        // setPresenter runs before subscriptions is assigned, so the view must not call into the
        // presenter from inside setPresenter.
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Unlike the other presenters here, the view reference is also dropped, so later uses of
        // view in this class see null.
        if (view != null){
            view.setPresenter(null);
            view = null;
        }
        if (subscription != null){
            subscription = null;
        }

        // Unsubscribes all tracked requests; the composite stays usable afterwards.
        subscriptions.clear();
    }

    @Override
    public void aliPay(final Context context, String orderId) {
        final String userCode = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil.signParams(RequestParamsFactory.getAliPayParamsData(context,userCode,orderId),
                GlobalConfig.EncryptToken+ GlobalConfig.appKey);
        // orderId goes both to the parameter builder and to SubmitAmountCallback, so the callback
        // has the submitted value alongside the response.
        subscription = ApiClient.getInstance().callApiCode16(params,userCode,new RequestTask(true, context, new SubmitAmountCallback(this, orderId)));
        subscriptions.add(subscription);
    }

    @Override
    public void wechatPay(final Context context, String orderId) {
        final String userCode = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil.signParams(RequestParamsFactory.getWechatPayParamsData(context,userCode,orderId),
                GlobalConfig.EncryptToken+ GlobalConfig.appKey);
        // orderId is also handed to QueryCardCallback, tying the response to the order that was
        // paid.
        subscription = ApiClient.getInstance().callApiCode17(params,userCode,new RequestTask(true, context, new QueryCardCallback(this, orderId)));
        subscriptions.add(subscription);
    }

    @Override
    public void sparePay(final Context context, String orderId) {
        final String userCode = UserManager.getInstance().getUser().getUid();
        // sparePay and confirmCard build identical parameters with getSparePayParamsData and differ
        // only in the API call (callApiCode18 or callApiCode41) and callback.
        String params = HttpUtil.signParams(RequestParamsFactory.getSparePayParamsData(context,userCode,orderId),
                GlobalConfig.EncryptToken+ GlobalConfig.appKey);
        subscription = ApiClient.getInstance().callApiCode18(params,userCode,new RequestTask(true, context, new CheckCardCallback(this, orderId)));
        subscriptions.add(subscription);
    }

    @Override
    public void confirmCard(final Context context, String orderId) {
        final String userCode = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil.signParams(RequestParamsFactory.getSparePayParamsData(context,userCode,orderId),
                GlobalConfig.EncryptToken+ GlobalConfig.appKey);
        subscription = ApiClient.getInstance().callApiCode41(params,userCode,new RequestTask(true, context, new ConfirmCardCallback(this, orderId)));
        subscriptions.add(subscription);
    }
}
