/*
 * Parses a pay-record response as DamePRecordDao and copies its data entries into a new ArrayList,
 * so the view gets an ArrayList whatever collection getData returns. Failures go to the view's
 * fail.
 */
package com.EldaLio.module.unionpay.presenter;

import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.DamePRecordDao;
import com.EldaLio.remote.bean.DamePRecordDataDao;
import com.google.gson.Gson;

import java.util.ArrayList;

class PayCallback implements RequestCallback<String> {
    private UnionPayPresenter presenter;

    PayCallback(UnionPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String json) {
        DamePRecordDao dao = new Gson().fromJson(json, DamePRecordDao.class);
        // Entries keep their response order. An empty data array gives an empty list, which is
        // still passed to payRecordSuccess.
        ArrayList<DamePRecordDataDao> list = new ArrayList<>();
        for (DamePRecordDataDao d : dao.getData()) {
            list.add(d);
        }
        presenter.view.payRecordSuccess(list);
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.fail(msg);
    }
}
