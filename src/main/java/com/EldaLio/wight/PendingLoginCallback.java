/*
 * Dialog callback that keeps one account's name and password; confirming deletes that user from
 * the given AccountPopupEditText, and cancelling does nothing.
 */
package com.EldaLio.wight;

import com.EldaLio.utils.DialogUtils;

class PendingLoginCallback implements DialogUtils.DialogClickListener {

    final AccountPopupEditText popupEditText;
    final String username;
    final String password;

    PendingLoginCallback(AccountPopupEditText popupEditText,
                         String username, String password) {
        this.popupEditText = popupEditText;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onConfirm() {
        AccountPopupEditText.deleteUser(popupEditText, username, password);
    }

    @Override
    public void onCancel() {

    }
}
