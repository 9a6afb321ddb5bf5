/*
 * Handles the check-card response. On success it parses the JSON into DamePViewSpareDao and passes
 * that object's code URL to the presenter's view to open. On failure it hands the message to
 * showError.
 */
package com.EldaLio.module.unionpay.presenter;

import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.DamePViewSpareDao;
import com.google.gson.Gson;

class CheckCardCallback implements RequestCallback<String> {
    private BankCardPresenter presenter;
    private String orderId;

    CheckCardCallback(BankCardPresenter presenter, String orderId) {
        this.presenter = presenter;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String json) {
        DamePViewSpareDao dao = new Gson().fromJson(json, DamePViewSpareDao.class);
        presenter.view.openPayPage(dao.getCodeUrl());
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);
    }
}
