/*
 * Presenter contract for adding a card. subscribe and unsubscribe bracket its work, and submitCard
 * sends the card entity.
 */
package com.EldaLio.module.unionpay.contract.addcard;

import android.content.Context;

import com.EldaLio.remote.bean.UnionCardDao;

public interface AddCardPresenter {
    void subscribe();

    void unsubscribe();

    void submitCard(Context context, UnionCardDao cardEntity);
}
