/*
 * Handles clicks on rows of the saved-login popup. Selecting a row hides the popup and passes that
 * row's name and password to the record callback. Deleting a row opens a delete confirmation for
 * that name over an available activity. The position indexes the PhonePopupEditText's login list,
 * so it must be in range.
 */
package com.EldaLio.wight;

import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.login.adapter2.RecordAdapter;
import com.EldaLio.utils.ActivityStack;

class LoginUserSelectListener implements RecordAdapter.RecordClickListener {
    final PhonePopupEditText editText;
    LoginUserSelectListener(PhonePopupEditText phonePopupEditText
    ){
        this.editText=phonePopupEditText;
    }

    @Override
    public void onItemClick(int position) {

        // Null entries are skipped entirely.
        if(PhonePopupEditText.getLoginUsers(editText).get(position)!=null){

            String userName = PhonePopupEditText.getLoginUsers(editText).get(position).getName();
            String psw= PhonePopupEditText.getLoginUsers(editText).get(position).getPsw();
            PhonePopupEditText.hidePopup(editText);

            // The callback is optional. Without it, selecting a row only hides the popup.
            if (PhonePopupEditText.getRecordCallback(editText) != null) {
                PhonePopupEditText.getRecordCallback(editText).onRecordSelected(userName,psw);
            }

        }

    }

    @Override
    public void onItemDelete(int position) {
        if (PhonePopupEditText.getLoginUsers(editText).get(position) != null) {
            String userName = PhonePopupEditText.getLoginUsers(editText).get(position).getName();

            // The host activity is chosen in this order: the top of ActivityStack, then the static
            // instances of AccountPhoneActivity, LoginActivity and SwitchAccountActivity. If none
            // is available, no dialog appears.
            if (ActivityStack.getTopActivity() != null) {
                PhonePopupEditText.showDeleteDialog(editText, ActivityStack.getTopActivity(), userName);

            } else{
                if (AccountPhoneActivity.mAccountPhoneActivity != null) {
                    PhonePopupEditText.showDeleteDialog(editText, AccountPhoneActivity.mAccountPhoneActivity, userName);
                } else if (LoginActivity.mLoginActivity != null) {
                    PhonePopupEditText.showDeleteDialog(editText, LoginActivity.mLoginActivity, userName);
                } else if (SwitchAccountActivity.mSwitchActivity != null) {
                    PhonePopupEditText.showDeleteDialog(editText, SwitchAccountActivity.mSwitchActivity, userName);
                }
            }
            // The popup is dismissed whether or not a confirmation dialog was shown.
            editText.dismiss();

        }

    }

}
