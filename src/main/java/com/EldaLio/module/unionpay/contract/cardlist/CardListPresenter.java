/*
 * Card-list presenter operations: a subscribe/unsubscribe lifecycle, loading the cards, and
 * deleting one card by id, each load or delete given a Context.
 */
package com.EldaLio.module.unionpay.contract.cardlist;

import android.content.Context;

public interface CardListPresenter {
    void subscribe();

    void unsubscribe();

    void loadCards(Context context);

    void deleteCard(Context context, String cardId);
}
