/*
 * Receives bind-account outcomes: a success message, error text for a toast, and its presenter
 * typed as Object.
 */
package com.EldaLio.module.user.contract.account;

public interface ChangeAccountView {
    void onChangeSuccess(String message);

    void showToast(String error);

    void setPresenter(Object presenter);
}
