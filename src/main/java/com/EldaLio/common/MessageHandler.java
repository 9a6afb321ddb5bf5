/*
 * Handler bound to the main looper that receives a verification code posted as a String message
 * and passes it to the fragment it was built with. It picks the fill method by the fragment's
 * type, so filling always happens on the UI thread.
 */
package com.EldaLio.common;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.EldaLio.module.BaseAutoFillMessageFragment;
import com.EldaLio.module.BaseModuleFragment;

/**
 * 把读取到的短信验证码交给所在界面
 */
public class MessageHandler extends Handler {
    private Fragment fragment;

    public MessageHandler(Fragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages without a String payload are ignored, as are any that arrive once the fragment
        // has no activity, so a detached screen is never filled.
        if (!(msg.obj instanceof String) || fragment == null || fragment.getActivity() == null) {
            return;
        }
        String code = (String) msg.obj;
        // BaseAutoFillMessageFragment is checked first; a fragment of neither type drops the code.
        if (fragment instanceof BaseAutoFillMessageFragment) {
            ((BaseAutoFillMessageFragment) fragment).setAutoFillMessage(code);
        } else if (fragment instanceof BaseModuleFragment) {
            ((BaseModuleFragment) fragment).fillVerifyCode(code);
        }
    }
}
