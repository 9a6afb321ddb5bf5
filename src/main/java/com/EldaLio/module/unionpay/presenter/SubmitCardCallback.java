/*
 * Reports a card submission to SubmitCardPresenter's view. The success body is parsed as BaseDao
 * and its message goes to showSuccess. A failure message goes to showError.
 */
package com.EldaLio.module.unionpay.presenter;

import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.BaseDao;
import com.google.gson.Gson;

class SubmitCardCallback implements RequestCallback<String> {
    private SubmitCardPresenter presenter;

    SubmitCardCallback(SubmitCardPresenter presenter) {
        this.presenter = presenter;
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
