/*
 * Parses a successful response as BaseDao and reports its message through the view's
 * onDeleteSuccess. A failure message goes to the view's onError, the general error callback.
 */
package com.EldaLio.module.unionpay.presenter;

import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.BaseDao;
import com.google.gson.Gson;

class LoadCardDetailCallback implements RequestCallback<String> {
    private CardListPresenterImpl presenter;

    LoadCardDetailCallback(CardListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String json) {
        BaseDao dao = new Gson().fromJson(json, BaseDao.class);
        presenter.view.onDeleteSuccess(dao.getMsg());
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.onError(msg);
    }
}
