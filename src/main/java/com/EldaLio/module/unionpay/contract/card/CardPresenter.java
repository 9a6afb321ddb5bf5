package com.EldaLio.module.unionpay.contract.card;

import android.content.Context;

public interface CardPresenter {
    void subscribe();

    void unsubscribe();

    void submitAmount(Context context, String amount);

    void queryCard(Context context, String cardID);

    void checkCard(Context context, String cardId);

    void confirmCard(Context context, String cardId);
}
