/*
 * View/presenter pair for three payment routes. Each presenter call takes a context and a payData
 * string. The view gets the matching success callback with its own result object, or fail with a
 * message. The presenter also has subscribe and unsubscribe.
 */
package com.EldaLio.module.damep.contract;

import android.content.Context;

import com.EldaLio.remote.bean.DamePViewAlpDao;
import com.EldaLio.remote.bean.DamePViewSpareDao;
import com.EldaLio.remote.bean.DamePViewWcDao;

public interface DamePViewContract {

    interface View {
        void setPresenter(Presenter presenter);

        void fail(String message);

        void aliPaySuccess(DamePViewAlpDao damePViewAlpDao);

        void wechatPaySuccess(DamePViewWcDao damePViewWcDao);

        void sparePaySuccess(DamePViewSpareDao damePViewSpareDao);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void aliPay(Context context, String payData);

        void wechatPay(Context context, String payData);

        void sparePay(Context context, String payData);
    }
}
