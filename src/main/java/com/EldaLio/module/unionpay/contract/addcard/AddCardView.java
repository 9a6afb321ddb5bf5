/*
 * View contract that receives its presenter and a success or error message.
 */
package com.EldaLio.module.unionpay.contract.addcard;

public interface AddCardView {
    void setPresenter(Object presenter);

    void showSuccess(String msg);

    void showError(String msg);
}
