/*
 * Shows a notice text in a full-screen web dialog with a 30dp margin and a 0.6 dim, and reports
 * back through NoticeCallback when the user clicks in it. The dialog is kept in the public dialog
 * field so its own click listener can dismiss it. An empty notice skips the dialog and calls back
 * at once. The dialog is shown only on an Activity that is not finishing; otherwise it is built
 * but not shown.
 */
package com.EldaLio.module.sdkinit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.wight.WebDialog2;

/**
 * 函数模块: 公告
 * 注释: 其他杂项业务
 */
public class NoticeDialog {
    /**
     * Null after the no-argument constructor; in that case showNotice never reaches dialog.show.
     */
    private Context context;
    public WebDialog2 dialog;

    public NoticeDialog() {
    }

    public NoticeDialog(Context context){
        this();
        this.context = context;
    }

    /**
     * 公告
     */
    public void showNotice(final String noticeText,final NoticeCallback callback){
        // A null or empty notice shows nothing and the callback is called at once.
        if(TextUtils.isEmpty(noticeText)){//没有公告
            if(callback != null){
                callback.onResult(null);
            }
            return;
        }
        dialog = new WebDialog2(context, "公告", noticeText, new WebDialog2.WebDialogListener() {
            @Override
            public void onWebDialogClick(WebDialog2 d, View v) {
                // Dismisses through the field, which still holds the dialog built in this call as
                // long as showNotice is not called again before the click.
                dialog.dismiss();
                if(callback != null){
                    callback.onResult(null);
                }
            }
        });
        if(context != null && context instanceof Activity){
            if(!((Activity) context).isFinishing()){
                dialog.show();
                //动态设置宽高
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
                // Window margins are fractions of the screen size, so 30dp is converted to pixels
                // and divided by the width or height. Example: at density 3 this gives 90px, and
                // on a 1080px-wide screen 90/1080 ≈ 0.083.
                lp.horizontalMargin = dpToPx(context, 30) / (float) context.getResources().getDisplayMetrics().widthPixels;
                lp.verticalMargin = dpToPx(context, 30) / (float) context.getResources().getDisplayMetrics().heightPixels;
                dialogWindow.setAttributes(lp);
                dialogWindow.setDimAmount(0.6f);
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast. Example: 30dp at density 2.75
     * is 82.5, plus 0.5 gives 83px.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 回调公告
     */
    public interface NoticeCallback{
        void onResult(String result);
    }
}
