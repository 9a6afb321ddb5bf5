/*
 * Clears all saved phone login records. When the popup's list is non-empty, it removes the stored
 * entry under "key_saveUsers_of_phone", empties the in-memory list and hides the popup. A null or
 * empty list does nothing.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.view.View;

import com.EldaLio.utils.LocalUserStore;

class ClearUsersClickListener implements View.OnClickListener{
    final PhonePopupEditText editText;
    final Context context;
    ClearUsersClickListener(PhonePopupEditText phonePopupEditText,Context context){
        this.editText=phonePopupEditText;
        this.context=context;
    }

    @Override
    public void onClick(View v) {
        if (PhonePopupEditText.getLoginUsers(editText) != null && PhonePopupEditText.getLoginUsers(editText).size() > 0) {
            LocalUserStore.remove(context, "key_saveUsers_of_phone");
            PhonePopupEditText.getLoginUsers(editText).clear();
            PhonePopupEditText.hidePopup(editText);
        }
    }
}
