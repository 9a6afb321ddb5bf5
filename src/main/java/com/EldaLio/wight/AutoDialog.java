/*
 * Shows the auto-login dialog with a switch-account view and tells its listener to log in two
 * seconds after creation unless a cancel path runs first. onCreate sets the layout, shows the
 * switch-account view through ToastUtil and starts the timer. The back press, the change-account
 * button and onStop each cancel and hide the switch-account view. The shared isCancel flag decides
 * which callback wins.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.EldaLio.utils.MResources;
import com.EldaLio.utils.ToastUtil;

/**
 *   desc: 自登录窗口
 */

public class AutoDialog extends Dialog implements View.OnClickListener{

    private ToastUtil toastUtil;
    private AutoDialogListener mAutoDialogListener;
    private Context mContext;
    /**
     * Set once a callback has fired; every later path checks it before calling the listener.
     */
    private boolean isCancel;

    private Handler handler;

    public AutoDialog(@NonNull Context context, int themeResId, AutoDialogListener listener) {
        super(context, themeResId);
        mContext = context;
        mAutoDialogListener = listener;
        toastUtil = new ToastUtil(mContext);
    }

    /**
     * Fires onLogin 2000ms after creation unless a cancel path has set isCancel first; either
     * one sets isCancel, so the listener hears onLogin or onCancel once.
     */
    private void scheduleAutoLogin() {

        // Handler(Callback) binds to the calling thread's looper, here the thread running
        // onCreate.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!isCancel) {
                    isCancel = true;
                    mAutoDialogListener.onLogin();
                }
                // Returning false lets Handler's own handleMessage run afterwards, which does
                // nothing by default.
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private void initBottomView(){
        toastUtil.showSwitchAccountView(2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Only the change-account button id reacts; other views routed to this listener
                // are ignored.
                if (id == MResources.resourceId(mContext, "l_dialog_switch_change_account", "id")) {
                    if (!isCancel) mAutoDialogListener.onCancel();
                    isCancel = true;
                    toastUtil.cancelSwitchAccountView();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (handler != null) {
            // Clearing the pending message stops onLogin from firing after a back press.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (!isCancel) mAutoDialogListener.onCancel();
        isCancel = true;
        toastUtil.cancelSwitchAccountView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResources.resourceId(mContext, "l_dialog_switch_change_account", "id")) {
            if (!isCancel) mAutoDialogListener.onCancel();
            isCancel = true;
            toastUtil.cancelSwitchAccountView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(MResources.resourceId(mContext, "l_dialog_autologin", "layout"), null));

        initBottomView();
        scheduleAutoLogin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // onStop also runs after an automatic login, when isCancel is already true. For example,
        // the timer fires at 2000ms and onLogin sets the flag, so a later onStop only clears the
        // handler and hides the view.
        if (!isCancel) mAutoDialogListener.onCancel();
        isCancel = true;
        toastUtil.cancelSwitchAccountView();
    }

    public interface AutoDialogListener{

        void onCancel();

        void onLogin();
    }
}
