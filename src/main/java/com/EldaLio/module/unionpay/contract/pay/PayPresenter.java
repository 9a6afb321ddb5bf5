/*
 * Pay-record presenter: a subscribe/unsubscribe lifecycle, plus fetching records with a length
 * that the caller chooses.
 */
package com.EldaLio.module.unionpay.contract.pay;

import android.content.Context;

public interface PayPresenter {
    void subscribe();

    void unsubscribe();

    void getPayRecord(Context context, int length);
}
