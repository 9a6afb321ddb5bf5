package com.EldaLio.wight;

import android.os.Handler;
import android.os.Message;

/**
 * The timeout ends the wait: unless the user switched account meanwhile, the login goes on.
 */
class AutoLoginTimeoutCallback implements Handler.Callback {
    final AutoLoginDialog dialog;

    AutoLoginTimeoutCallback(AutoLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!dialog.dismissed) {
            dialog.listener.onCancel();
        }
        return false;
    }
}
