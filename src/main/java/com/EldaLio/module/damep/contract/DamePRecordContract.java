/*
 * View/presenter pair for a record list. getPayRecord takes a context and a length, and the view
 * receives either an ArrayList of DamePRecordDataDao or a failure message.
 */
package com.EldaLio.module.damep.contract;

import android.content.Context;

import com.EldaLio.remote.bean.DamePRecordDataDao;

import java.util.ArrayList;

public interface DamePRecordContract {

    interface View {
        void setPresenter(Presenter presenter);

        void fail(String message);

        void payRecordSuccess(ArrayList<DamePRecordDataDao> list);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void getPayRecord(Context context, int length);
    }
}
