/*
 * Handles the query-card response. On success it parses DamePViewWcDao and asks the presenter's
 * view to open its code URL. On failure the message goes to showError.
 */
package com.EldaLio.module.unionpay.presenter;

import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.DamePViewWcDao;
import com.google.gson.Gson;

class QueryCardCallback implements RequestCallback<String> {
    private BankCardPresenter presenter;
    private String orderId;

    QueryCardCallback(BankCardPresenter presenter, String orderId) {
        this.presenter = presenter;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String json) {
        DamePViewWcDao dao = new Gson().fromJson(json, DamePViewWcDao.class);
        presenter.view.openPayPage(dao.getCodeUrl());
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);
    }
}
