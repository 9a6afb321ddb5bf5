/*
 * View/presenter pair with two presenter requests: unionInfoPay, and unionDelete by id. The view
 * has separate success callbacks for info, deletion and pay, plus one shared fail.
 */
package com.EldaLio.module.damep.contract;

import android.content.Context;

import com.EldaLio.remote.bean.UnionInfoDao;

public interface UnionInfoContract {

    interface View {
        void setPresenter(Presenter presenter);

        void fail(String message);

        void unionInfoSuccess(UnionInfoDao unionInfoDao);

        void unionDeleteSuccess(String message);

        void unionPaySuccess(String message);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void unionInfoPay(Context context);

        void unionDelete(Context context, String unionId);
    }
}
