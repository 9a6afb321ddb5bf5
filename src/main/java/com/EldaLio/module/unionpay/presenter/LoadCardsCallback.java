/*
 * Turns a successful card-list response into a UnionInfoDao and gives it whole to the presenter's
 * view showCards. A failure message goes to onError. Each success parses with a fresh Gson.
 */
package com.EldaLio.module.unionpay.presenter;

import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.UnionInfoDao;
import com.google.gson.Gson;

class LoadCardsCallback implements RequestCallback<String> {
    private CardListPresenterImpl presenter;

    LoadCardsCallback(CardListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String json) {
        UnionInfoDao dao = new Gson().fromJson(json, UnionInfoDao.class);
        presenter.view.showCards(dao);
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.onError(msg);
    }
}
