/*
 * Callbacks a card screen offers: taking its presenter as Object, opening a pay URL, and success
 * or error text.
 */
package com.EldaLio.module.unionpay.contract.card;

public interface CardView {
    void setPresenter(Object presenter);

    void openPayPage(String url);

    void showSuccess(String msg);

    void showError(String msg);
}
