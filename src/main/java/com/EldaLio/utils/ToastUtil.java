/*
 * Builds two custom toasts shown at the top of the screen from layout resources that MResources
 * looks up by name. One shows the current user's name with a switch-account control, the other
 * shows a text message. The context constructor inflates both views once, and the show methods
 * reuse them, creating a new Toast if a cancel method has cleared the old one. toastMsg is a
 * static shortcut for a plain short toast.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;

public class ToastUtil {

    private Context context;

    private View bottomView;
    private TextView switchAccount;
    private Toast switchAccountToast;

    private View layout;
    private TextView text;
    private Toast welcomeToast;

    /**
     * Leaves every view unset, so only instances made with the context constructor can use the
     * show methods.
     */
    public ToastUtil(){

    }
    public ToastUtil(Context context) {
        this.context=context;
        bottomView= LayoutInflater.from(context).inflate(MResources.getLayoutId(context,"l_dialog_switch_account"),null,false);
        TextView account= (TextView) bottomView.findViewById(MResources.getId(context,"l_dialog_switch_account_account"));
        // The user name is read only once here, so a later account change is not shown until a new
        // ToastUtil is built.
        User user= UserManager.getInstance().readUser();
        if(user!=null){
            account.setText(user.getUserName());
        }
        switchAccount= (TextView) bottomView.findViewById(MResources.getId(context,"l_dialog_switch_change_account"));
        switchAccountToast=new Toast(context);
        switchAccountToast.setView(bottomView);
        switchAccountToast.setGravity(Gravity.TOP,0,0);

        layout= LayoutInflater.from(context).inflate(MResources.getLayoutId(context,"l_toast_view"),null,false);
        text= (TextView) layout.findViewById(MResources.getId(context,"l_toast_text"));
        welcomeToast=new Toast(context);
        welcomeToast.setView(layout);
        welcomeToast.setGravity(Gravity.TOP,0,0);
    }



    public static void toastMsg(Activity activity, String msg) {
        if (null != activity) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 隐藏自定义切换账号悬浮窗样式
     */
    public void cancelSwitchAccountView(){
        if (null != switchAccountToast)
        {
            switchAccountToast.cancel();
            // Setting the field to null after cancel lets showSwitchAccountView build a new Toast
            // around the same bottomView.
            switchAccountToast=null;
        }
    }
    /**
     * 隐藏欢迎信息悬浮窗样式
     */
    public void cancelWelcomeView(){
        if (null != welcomeToast)
        {
            welcomeToast.cancel();
            welcomeToast=null;
        }
    }

    /**
     * 展示自定义切换账号悬浮窗样式
     */
    public void showSwitchAccountView(int time,View.OnClickListener onClickListener) {
        switchAccount.setOnClickListener(onClickListener);
        if (switchAccountToast == null) {
            switchAccountToast=new Toast(context);
            switchAccountToast.setView(bottomView);
            switchAccountToast.setGravity(Gravity.TOP,0,0);
        }
        // A positive time is passed straight to setDuration; zero or a negative value falls back
        // to LENGTH_SHORT.
        if(time<=0){
            switchAccountToast.setDuration(Toast.LENGTH_SHORT);
        }else{
            switchAccountToast.setDuration(time);
        }
        switchAccountToast.show();
    }

    /**
     * 弹出欢迎信息
     * @param msg
     */
    public void showWelcomeView(String msg,int time){
        // The message is set on the shared text view before any Toast is rebuilt, so a rebuilt
        // toast also shows it.
        text.setText(msg);
        if (welcomeToast == null) {
            welcomeToast=new Toast(context);
            welcomeToast.setView(layout);
            welcomeToast.setGravity(Gravity.TOP,0,0);
        }
        if(time<=0){
            welcomeToast.setDuration(Toast.LENGTH_SHORT);
        }else{
            welcomeToast.setDuration(time);
        }
        welcomeToast.show();
    }
}
