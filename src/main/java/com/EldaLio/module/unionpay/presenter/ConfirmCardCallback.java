/*
 * Handles the confirm-card response. A successful body is parsed as BaseDao, and its message is
 * shown through the presenter's view showSuccess. A failure message goes straight to showError.
 */
package com.EldaLio.module.unionpay.presenter;

import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.BaseDao;
import com.google.gson.Gson;

class ConfirmCardCallback implements RequestCallback<String> {
    private BankCardPresenter presenter;
    private String orderId;

    ConfirmCardCallback(BankCardPresenter presenter, String orderId) {
        this.presenter = presenter;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String json) {
        BaseDao dao = new Gson().fromJson(json, BaseDao.class);
        presenter.view.showSuccess(dao.getMsg());
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);
    }
}
