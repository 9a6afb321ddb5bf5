/*
 * Handler callback that shows the home fragment's loading dialog when a message arrives. It skips
 * the dialog if there is none or the fragment is detached. Returning false lets the Handler's own
 * handleMessage run as well.
 */
package com.EldaLio.module.login.fragment2;

import android.os.Handler;
import android.os.Message;

class LoginHomeAutoLoginCallback implements Handler.Callback {
    final LoginHomeFragment fragment;

    LoginHomeAutoLoginCallback(LoginHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (fragment.loadingDialog != null && fragment.getActivity() != null) {
            fragment.loadingDialog.show();
        }
        return false;
    }
}
