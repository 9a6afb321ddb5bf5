/*
 * Whatever closed the switch-account popup, marks it as no longer showing and hides the keyboard.
 */
package com.EldaLio.wight;

import android.widget.PopupWindow;

class SwitchPopupDismissListener implements PopupWindow.OnDismissListener {
    final SwitchAccountPopupEditText editText;

    SwitchPopupDismissListener(SwitchAccountPopupEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onDismiss() {
        editText.popupShowing = false;
        editText.hideKeyboard();
    }
}
