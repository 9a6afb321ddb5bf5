/*
 * View/presenter pair in which addUnionCard submits a UnionCardDao and the view gets a success
 * message or a failure message. setPresenter links the two.
 */
package com.EldaLio.module.damep.contract;

import android.content.Context;

import com.EldaLio.remote.bean.UnionCardDao;

public interface UnionCardContract {

    interface View {
        void setPresenter(Presenter presenter);

        void fail(String message);

        void addUnionCardSuccess(String message);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void addUnionCard(Context context, UnionCardDao unionCardDao);
    }
}
