/*
 * Loads the user's card list and deletes a single card with signed requests (callApiCode19 and
 * callApiCode22), handing each response to LoadCardsCallback or LoadCardDetailCallback, both of
 * which receive this presenter. subscribe does nothing, and unsubscribe cancels all tracked
 * requests but keeps the view registration. Each call overwrites subscription, while subscriptions
 * keeps them all.
 */
package com.EldaLio.module.unionpay.presenter;

import android.content.Context;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.module.unionpay.contract.cardlist.CardListPresenter;
import com.EldaLio.module.unionpay.contract.cardlist.CardListView;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CardListPresenterImpl implements CardListPresenter {
    CardListView view;
    private Subscription subscription;
    private CompositeSubscription subscriptions;
    public CardListPresenterImpl(CardListView view){
        this.view = view;
        // Registration happens before subscriptions is assigned, so the view must not start a load
        // from inside setPresenter.
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }
    @Override
    public void subscribe() {}

    @Override
    public void unsubscribe() {
        // Unsubscribes every tracked request; the composite can still take new ones afterwards.
        subscriptions.clear();
    }

    @Override
    public void loadCards(final Context context) {
        final String userCode = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil.signParams(RequestParamsFactory.getUnionInfoParamsData(context,userCode),
                GlobalConfig.EncryptToken + GlobalConfig.appKey);
        // Only the context and the uid are needed; the list request carries no card id.
        subscription = ApiClient.getInstance().callApiCode19(params, userCode, new RequestTask<>(true, context, new LoadCardsCallback(this)));
        subscriptions.add(subscription);
    }

    @Override
    public void deleteCard(final Context context, String cardId) {
        final String userCode = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil.signParams(RequestParamsFactory.getUnionDeleteParamsData(context,userCode,cardId),
                GlobalConfig.EncryptToken + GlobalConfig.appKey);
        // LoadCardDetailCallback gets no card id; CardListFragment records the clicked position in
        // selectedIndex before calling this.
        subscription = ApiClient.getInstance().callApiCode22(params, userCode, new RequestTask<>(true, context, new LoadCardDetailCallback(this)));
        subscriptions.add(subscription);
    }
}
