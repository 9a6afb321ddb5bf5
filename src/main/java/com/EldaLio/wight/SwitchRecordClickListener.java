/*
 * Handles taps on the account list in the switch-account popup. A pick closes the popup and then
 * passes the chosen LoginUser on. A delete only passes the user on and leaves the list unchanged
 * here.
 */
package com.EldaLio.wight;

import com.EldaLio.module.login.adapter2.RecordAdapter;
import com.EldaLio.user.LoginUser;

class SwitchRecordClickListener implements RecordAdapter.RecordClickListener {
    final SwitchAccountPopupEditText editText;

    SwitchRecordClickListener(SwitchAccountPopupEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onItemClick(int position) {
        // The user is read by position before the popup is dismissed.
        LoginUser user = editText.switchUsers.get(position);
        editText.dismissPopup();
        if (editText.recordClickListener != null) {
            editText.recordClickListener.onRecordClick(user);
        }
    }

    @Override
    public void onItemDelete(int position) {
        if (editText.deleteUserListener != null) {
            editText.deleteUserListener.onDeleteUser(editText.switchUsers.get(position));
        }
    }
}
