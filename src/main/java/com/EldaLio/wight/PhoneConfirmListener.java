package com.EldaLio.wight;

import com.EldaLio.utils.DialogUtils;

class PhoneConfirmListener implements DialogUtils.DialogClickListener{
    final PhonePopupEditText editText;
    final String value;
    PhoneConfirmListener(PhonePopupEditText phonePopupEditText, String value){
        this.editText=phonePopupEditText;this.value=value;
    }

    @Override
    public void onConfirm() {
        PhonePopupEditText.setPhoneValue(editText, value);
    }

    @Override
    public void onCancel() {

    }
}
