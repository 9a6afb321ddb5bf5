/*
 * Handles the submit-amount response. On success it parses the JSON as DamePViewAlpDao and has the
 * presenter's view open that object's code URL. On failure it passes the message to showError.
 */
package com.EldaLio.module.unionpay.presenter;

import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.DamePViewAlpDao;
import com.google.gson.Gson;

class SubmitAmountCallback implements RequestCallback<String> {
    private BankCardPresenter presenter;
    private String orderId;

    SubmitAmountCallback(BankCardPresenter presenter, String orderId) {
        this.presenter = presenter;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String json) {
        DamePViewAlpDao dao = new Gson().fromJson(json, DamePViewAlpDao.class);
        presenter.view.openPayPage(dao.getCodeUrl());
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);
    }
}
