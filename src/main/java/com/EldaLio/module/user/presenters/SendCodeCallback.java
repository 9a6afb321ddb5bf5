/*
 * Shows the result of a send-code request as a toast on BindAccountPresenter2's view: the reply's
 * Msg on success, or the error text on failure.
 */
package com.EldaLio.module.user.presenters;

import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.BaseDao;
import com.google.gson.Gson;

class SendCodeCallback implements RequestCallback<String> {
    private final BindAccountPresenter2 presenter;

    SendCodeCallback(BindAccountPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String json) {
        // Only the Msg field is read, and the rest of the reply is ignored.
        BaseDao baseDao = new Gson().fromJson(json, BaseDao.class);
        presenter.view.showToast(baseDao.getMsg());
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showToast(msg);
    }
}
