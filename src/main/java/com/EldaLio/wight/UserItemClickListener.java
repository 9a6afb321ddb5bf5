/*
 * Handles taps on rows of the AccountPopupEditText user list by position. Selecting a row closes
 * the popup and, if a record listener is set, passes it that user's name and password. Deleting a
 * row shows a delete dialog on the first activity found: the top of ActivityStack, then the static
 * account-phone, login and switch-account activity references. If none is found no dialog is
 * shown, and the drop-down arrow is refreshed in every case.
 */
package com.EldaLio.wight;

import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.login.adapter2.RecordAdapter;
import com.EldaLio.utils.ActivityStack;

class UserItemClickListener implements RecordAdapter.RecordClickListener {
    final AccountPopupEditText popupEditText;

    UserItemClickListener(AccountPopupEditText popupEditText) {
        this.popupEditText = popupEditText;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the popup's user list directly; a null row is ignored, while a null
        // list or an out-of-range position throws.
        if (AccountPopupEditText.getUsers(popupEditText).get(position) != null) {
            String account = AccountPopupEditText.getUsers(popupEditText).get(position).getName();
            String psw = AccountPopupEditText.getUsers(popupEditText).get(position).getPsw();
            AccountPopupEditText.dismissPopup(popupEditText);
            if (AccountPopupEditText.getRecordListener(popupEditText) != null) {
                AccountPopupEditText.getRecordListener(popupEditText).onRecordSelected(account, psw);
            }
        }
    }

    @Override
    public void onItemDelete(int position) {
        if (AccountPopupEditText.getUsers(popupEditText).get(position) != null) {
            String account = AccountPopupEditText.getUsers(popupEditText).get(position).getName();
            String psw = AccountPopupEditText.getUsers(popupEditText).get(position).getPsw();

            if (ActivityStack.getTopActivity() != null) {
                AccountPopupEditText.showDeleteDialog(popupEditText, ActivityStack.getTopActivity(), account, psw);
            } else if (AccountPhoneActivity.mAccountPhoneActivity != null) {
                AccountPopupEditText.showDeleteDialog(popupEditText, AccountPhoneActivity.mAccountPhoneActivity, account, psw);
            } else if (LoginActivity.mLoginActivity != null) {
                AccountPopupEditText.showDeleteDialog(popupEditText, LoginActivity.mLoginActivity, account, psw);
            } else if (SwitchAccountActivity.mSwitchActivity != null) {
                AccountPopupEditText.showDeleteDialog(popupEditText, SwitchAccountActivity.mSwitchActivity, account, psw);
            }
            popupEditText.updateDropDown();
        }
    }
}
