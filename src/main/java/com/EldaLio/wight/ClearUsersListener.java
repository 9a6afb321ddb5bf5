/*
 * When clicked, if the popup edit text holds a non-empty user list, clears the users stored under
 * "key_saveUsers", empties the in-memory list and closes the popup. A null or empty list makes the
 * click do nothing.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.view.View;

import com.EldaLio.utils.LocalUserStore;

class ClearUsersListener implements View.OnClickListener {

    final AccountPopupEditText popupEditText;
    final Context context;

    ClearUsersListener(AccountPopupEditText popupEditText,
                       Context context) {
        this.popupEditText = popupEditText;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (AccountPopupEditText.getUsers(popupEditText) != null
                && AccountPopupEditText.getUsers(popupEditText).size() > 0) {
            LocalUserStore.clearUsers(this.context, "key_saveUsers");
            AccountPopupEditText.getUsers(popupEditText).clear();
            AccountPopupEditText.dismissPopup(popupEditText);
        }
    }
}
