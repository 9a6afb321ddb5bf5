/*
 * Results pushed to a card list: the parsed UnionInfoDao, the delete outcome messages and a
 * general error. LoadCardsCallback and LoadCardDetailCallback call showCards, onDeleteSuccess and
 * onError on their presenter's view.
 */
package com.EldaLio.module.unionpay.contract.cardlist;

import com.EldaLio.remote.bean.UnionInfoDao;

public interface CardListView {
    void setPresenter(Object presenter);

    void showCards(UnionInfoDao cardsEntity);

    void onDeleteSuccess(String message);

    void onDeleteError(String message);

    void onError(String message);
}
