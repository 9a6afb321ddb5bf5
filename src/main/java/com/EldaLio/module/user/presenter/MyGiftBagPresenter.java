/*
 * Loads the current user's own gift bags one page at a time and reports them to a
 * MyGiftBagContractView. The constructor registers with the view. Each loadMyGiftBag call signs
 * the uid and offset, sends the request and adds its subscription to a composite. unsubscribe()
 * clears that composite and cancels whatever is still pending.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.data.model.GiftBagDao;
import com.EldaLio.module.user.contract.MyGiftBagContract;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 我的礼包 (Gift/GetOwnGift), paged by offset.
 */
public class MyGiftBagPresenter implements MyGiftBagContract.MyGiftBagContractPresenter {
    private MyGiftBagContract.MyGiftBagContractView view;
    private CompositeSubscription mSubscriptions;

    public MyGiftBagPresenter(MyGiftBagContract.MyGiftBagContractView view) {
        this.view = view;
        view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void loadMyGiftBag(Context context, int offset) {
        // getUser() is never null here, because UserManager always holds a User. After cleanUser()
        // the uid is the empty string of a fresh User.
        String uid = UserManager.getInstance().getUser().getUid();
        // The signature covers the params built from context, uid and offset, keyed with
        // EncryptToken followed by appKey. The same sign and uid are passed to callApiCode30.
        String sign = HttpUtil.signParams(RequestParamsFactory.getPayRecordParamsData(context, uid, offset),
                GlobalConfig.EncryptToken + GlobalConfig.appKey);
        mSubscriptions.add(ApiClient.getInstance().callApiCode30(sign, uid, new RequestTask<>(true, context, new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // Parses the raw reply, takes its "Data" member and maps it to GiftBagDao items. A
                // missing or JSON-null "Data" gives a null list. A reply that is not a JSON object
                // throws here.
                List<GiftBagDao> list = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("Data"),
                        new TypeToken<List<GiftBagDao>>() {
                        }.getType());
                // A null or empty list goes to the failure path with the message "noData", so the
                // view gets both empty pages and request errors through loadMyGiftBagByIdFail.
                if (list == null || list.isEmpty()) {
                    view.loadMyGiftBagByIdFail("noData");
                } else {
                    view.loadMyGiftBagSuccess(list);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.loadMyGiftBagByIdFail(msg);
            }
        })));
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every tracked request but keeps the composite usable for later
        // loads.
        mSubscriptions.clear();
    }
}
