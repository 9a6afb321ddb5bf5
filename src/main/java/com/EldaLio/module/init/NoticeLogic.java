/*
 * Shows the server notice in a WebDialog and reports back through InitListener. Empty content
 * reports "success" at once; otherwise only the dialog's click dismisses it and reports "success".
 */
package com.EldaLio.module.init;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.wight.WebDialog;

/**
 * 公告逻辑提取出来的类。
 *  展示相关业务
 **/
public class NoticeLogic {
    private Context context;
    public WebDialog webDialog;

    public NoticeLogic(Context context) {
        this();
        this.context = context;
    }

    public NoticeLogic() {
    }

    /**
     * 公告显示处理
     * @param content
     */
    public  void noticeShow(String content,final InitListener initListener) {
        if (!TextUtils.isEmpty(content)) {
            webDialog = new WebDialog(context, "公告", content, new WebDialog.WebDialogListener() {
                @Override
                public void onClick(WebDialog dialog, View view) {
                    webDialog.dismiss();
                    initListener.onSting("success");
                }
            });
            webDialog.show();
            // Attributes are changed after show(). The window fills the screen minus a 30dp
            // margin, expressed as a fraction of the screen size: at density 3 on a 1080px wide
            // screen that is 90 / 1080 ≈ 0.083.
            Window window = webDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.horizontalMargin = dp2px(context,30f) / (float) context.getResources().getDisplayMetrics().widthPixels;
            params.verticalMargin = dp2px(context,30f) / (float) context.getResources().getDisplayMetrics().heightPixels;
            window.setAttributes(params);
            window.setDimAmount(0.6f);
        } else {
            initListener.onSting("success");
        }
    }

    private static int dp2px(Context context, float dpValue)
    {
        float density  = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 30dp at
        // density 2.625 gives 78.75 + 0.5 = 79.25, so 79.
        return (int)(dpValue * density + 0.5f);
    }


    public interface InitListener {
        void onSting(String status);
    }

}
