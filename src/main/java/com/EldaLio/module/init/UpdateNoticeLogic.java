/*
 * Turns a server update flag into one of three outcomes (carry on, offer an optional update, or
 * force an update) and reports the choice to an InitListener as a string. decideUpdate is the
 * entry point and routes to selectUpdata or coerceUpdata. Each of those builds its UpdataDialog
 * once, keeps it in a field and reuses it on later calls. Both dialogs open the download URL
 * through Downloadwebview, which hands it to an ACTION_VIEW intent. A Context must be set,
 * normally by the one-argument constructor, before any dialog is built or a URL is opened.
 */
package com.EldaLio.module.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.remote.bean.UpdateDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.UpdataDialog;

public class UpdateNoticeLogic {
    /**
     * The flags are compared as strings with equals, so the value must match exactly. For example,
     * a value of " 1" with a space falls into the final else and reports "success".
     */
    private static final String NOTHINGUPDATE = "0";
    private static final String SELECTUPDATE = "1";
    private static final String MUSTUPDATE = "2";
    /**
     * Both dialogs are created lazily and never reset here. The content and URL captured when a
     * dialog is first built stay in place for later calls on the same instance.
     */
    public UpdataDialog updataDialog;
    public UpdataDialog coerceDialog;
    public Context context;

    /**
     * This constructor leaves context null. Every dialog and Downloadwebview call dereferences it,
     * so context must be assigned before decideUpdate runs.
     */
    public UpdateNoticeLogic() {
    }

    public UpdateNoticeLogic(Context context) {
        this();
        this.context = context;
    }


    /**
     * 强制更新
     */
    private void coerceUpdata(String content, final String app_url) {
        // With no content or URL, the forced path shows nothing and simply returns. decideUpdate
        // still reports "update" afterwards.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(app_url))
            return;
        if (coerceDialog == null) {
            // Built with true as the fourth argument, where selectUpdata passes false. This
            // listener reacts only to the button_updata id and never dismisses the dialog itself.
            coerceDialog = new UpdataDialog(context, MResources.resourceId(context, "L_MyDialog",
                    "style"), content, true,
                    new UpdataDialog.UpdataListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == MResources.resourceId(context, "button_updata",
                                    "id")) {
                                // 下载更新
                                Downloadwebview(app_url);
                            }
                        }
                    });
        }
        // The window attributes are set after show(). The dialog fills the screen, and the
        // background is only lightly dimmed.
        if (!coerceDialog.isShowing()) {
            // Because the dialog is not cancelable, the back key and outside taps do not dismiss
            // it.
            coerceDialog.setCancelable(false);
            coerceDialog.show();
            Window dialogWindow = coerceDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
            lp.dimAmount = 0.2f; // 黑暗度
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 选择更新
     */
    private void selectUpdata(String content, final String app_url, final InitListener initListener) {
        // With nothing to offer, the optional path reports "success" at once so that the caller
        // can continue.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(app_url)) {
            initListener.onSting("success");
            return;
        }
        if (updataDialog == null) {
            updataDialog = new UpdataDialog(context, MResources.resourceId(context,
                    "L_MyDialog",
                    "style"), content, false, new UpdataDialog.UpdataListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == MResources.resourceId(context,
                            "button_updata", "id")) {
                        // Opening the URL and reporting "update" leaves the dialog on screen. Only
                        // the next button dismisses it.
                        Downloadwebview(app_url);
                        initListener.onSting("update");
                    } else if(v.getId() == MResources.resourceId(context,
                            "next_button_updata", "id")){
                        updataDialog.dismiss();
                        initListener.onSting("success");
                    }
                }
            });
        }
        // A later call made while the dialog is visible does nothing, and that call's InitListener
        // is never invoked. The click listener keeps the InitListener it captured when the dialog
        // was built.
        if (!updataDialog.isShowing()) {
            updataDialog.setCancelable(false);
            updataDialog.show();
            Window dialogWindow = updataDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
            lp.dimAmount = 0.2f; // 黑暗度
            dialogWindow.setAttributes(lp);
        }
    }

    public void Downloadwebview(String app_url) {
        try {
            // If no activity can handle the parsed URI, startActivity throws. The empty catch
            // absorbs that, and the caller is not told.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(app_url));
            context.startActivity(intent);
        } catch (Exception e1) {
        }

    }

    /**
     * "0" and any unknown flag report "success" at once. "1" reports later, from a dialog button,
     * or at once with "success" when there is no content or URL to show. "2" reports "update" at
     * once. A null flag or a thrown exception ends here with no callback.
     */
    public void decideUpdate(UpdateDao updateDao, InitListener initListener) {
        try {
            if (updateDao.getUpdate().equals(NOTHINGUPDATE)) {
                initListener.onSting("success");
            } else if (updateDao.getUpdate().equals(SELECTUPDATE)) {
                selectUpdata(updateDao.getContent(), updateDao.getPath(), initListener);
            } else if (updateDao.getUpdate().equals(MUSTUPDATE)) {
                // The forced dialog is shown first, so the listener receives "update" while the
                // dialog is already on screen.
                coerceUpdata(updateDao.getContent(), updateDao.getPath());
                initListener.onSting("update");
            } else {
                initListener.onSting("success");
            }
        } catch (Exception e) {
        }
    }

    /**
     * "success" and "update" are the only strings passed through this callback.
     */
    public interface InitListener {
        void onSting(String result);
    }

}
