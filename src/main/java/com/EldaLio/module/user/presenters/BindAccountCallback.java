/*
 * Handles the reply to an account-binding request for BindAccountPresenter2. It parses the reply
 * as a BindAccountDao, records the OneKey flag in GlobalConfig, and passes the message to the
 * presenter's view.
 */
package com.EldaLio.module.user.presenters;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.BindAccountDao;
import com.google.gson.Gson;

class BindAccountCallback implements RequestCallback<String> {
    private final BindAccountPresenter2 presenter;

    BindAccountCallback(BindAccountPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String json) {
        BindAccountDao bindAccountDao = new Gson().fromJson(json, BindAccountDao.class);
        // isOneKey becomes true only when OneKey is 0. A reply without the key also gives 0 and so
        // sets it true.
        GlobalConfig.isOneKey = bindAccountDao.getOneKey() == 0;
        presenter.view.onChangeSuccess(bindAccountDao.getMsg());
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showToast(msg);
    }
}
