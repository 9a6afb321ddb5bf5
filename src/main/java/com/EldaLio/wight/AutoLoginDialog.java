/*
 * Shows a themed dialog while an account logs in automatically, inflating its layout by resource
 * name and labelling it with the account when one was given. onCreate schedules a delayed Handler
 * message two seconds out. onStop and onBackPressed both remove any pending messages and drop the
 * Handler, so nothing queued fires after the dialog stops. The switch-account label and the back
 * key both report through AutoLoginListener.onSwitchAccount, and each of those exits, like onStop,
 * sets the dismissed flag.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.utils.ResourceUtils;

public class AutoLoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Called without a null check in onBackPressed and onClick, so a null listener throws there.
     */
    AutoLoginListener listener;
    private Context context;
    private TextView switchAccountText,accountText;
    private Handler handler;
    private String account;
    /**
     * Set to true in onStop, onBackPressed and on a switch-account click; this class never sets it
     * back to false.
     */
    boolean dismissed;

    public interface AutoLoginListener {
        void onSwitchAccount();
        void onCancel();


    }

    public AutoLoginDialog(@NonNull Context context, int themeResId, AutoLoginListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    public AutoLoginDialog(@NonNull Context context, int themeResId, String account,AutoLoginListener listener) {
        super(context, themeResId);
        this.context = context;
        // Only a non-empty account changes the label; the other constructor leaves this null, so
        // the layout's own text stays.
        this.account = account;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int viewDialogId = ResourceUtils.getResourceId(context, "l_dialog_auto_login_k", "layout");
        View rootView = LayoutInflater.from(context).inflate(viewDialogId, null);
        setContentView(rootView);
        accountText = (TextView) rootView.findViewById(ResourceUtils.getId(context,"k_dialog_auto_login_account"));
        switchAccountText = (TextView) rootView.findViewById(ResourceUtils.getId(context,"k_dialog_auto_login_switch_account"));
        switchAccountText.setOnClickListener(this);
        // TextUtils.isEmpty also covers null; for example "alice" becomes "账号 alice 登录中...".
        if (!TextUtils.isEmpty(account)) accountText.setText("账号 "+account+" 登录中...");
        scheduleAutoDismiss();
    }

    private void scheduleAutoDismiss() {
        // The callback-only Handler constructor binds to the Looper of the thread running
        // onCreate; message what 0 is posted 2000 ms later.
        handler = new Handler(new AutoLoginTimeoutCallback(this));
        handler.sendEmptyMessageDelayed(0,2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null){
            // Passing null removes every pending message and callback, so the timeout cannot fire
            // after stop; nulling the field makes the other cleanup path skip this.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        this.dismissed = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener.onSwitchAccount();
        this.dismissed = true;
    }

    @Override
    public void onClick(View v) {
        // The id is resolved by name with type "id", matching the view given this listener in
        // onCreate.
        if (v.getId() == ResourceUtils.getResourceId(context,"k_dialog_auto_login_switch_account","id")) {
            listener.onSwitchAccount();
            this.dismissed = true;
        }
    }
}
