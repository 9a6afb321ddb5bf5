/*
 * On confirm, deletes the saved record for the captured phone value from the PhonePopupEditText.
 * Cancelling leaves everything unchanged.
 */
package com.EldaLio.wight;

import com.EldaLio.utils.DialogUtils;

class PhoneConfirmListener implements DialogUtils.DialogClickListener{
    final PhonePopupEditText editText;
    final String phone;
    PhoneConfirmListener(PhonePopupEditText phonePopupEditText, String phone){
        this.editText=phonePopupEditText;this.phone=phone;
    }

    @Override
    public void onConfirm() {
        PhonePopupEditText.deleteRecord(editText, phone);
    }

    @Override
    public void onCancel() {

    }
}
