/*
 * Receives pay records as an ArrayList of DamePRecordDataDao, or a failure message. PayCallback
 * calls both methods on its presenter's view.
 */
package com.EldaLio.module.unionpay.contract.pay;

import com.EldaLio.remote.bean.DamePRecordDataDao;

import java.util.ArrayList;

public interface PayView {
    void setPresenter(Object presenter);

    void payRecordSuccess(ArrayList<DamePRecordDataDao> list);

    void fail(String message);
}
