/*
 * Decides from an UpdateInfo whether the game may continue or must update, and shows the matching
 * prompt. handleUpdate maps type "0" or an unknown type to "success". Type "1" shows an optional
 * prompt whose decline reports "success", and type "2" shows a forced prompt and reports "update"
 * at once. On an Activity the prompts use DialogUtils; on other contexts an UpdateDialog is built
 * and kept in a field. Accepting either prompt calls showUpdateNotice, which opens an
 * ApkDownloadDialog for the URL on GameSdk's current activity.
 */
package com.EldaLio.module.sdkinit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.net.bean.UpdateInfo;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.wight.ApkDownloadDialog;
import com.EldaLio.wight.UpdateDialog;

/**
 * 函数模块: 智能更新
 */
public class UpdateNoticeLogic2 {
    /**
     * Null after the no-argument constructor. Both prompt methods read it, and showUpdateNotice
     * uses it for the theme lookup.
     */
    public Context context;
    /**
     * Set only on the non-Activity path and never cleared, so each dialog is built once per
     * instance and reused with its first content and url. The Activity path leaves both null, so a
     * new DialogUtils prompt appears on every call.
     */
    public UpdateDialog forceDialog, optionalDialog;


    /**
     * Compared as strings against getUpdateType. Any other value, null included, is handled like
     * TYPE_SUCCESS.
     */
    private static final String TYPE_SUCCESS = "0";
    private static final String TYPE_OPTIONAL_UPDATE = "1";
    private static final String TYPE_FORCE_UPDATE = "2";

    public UpdateNoticeLogic2() {
    }

    public UpdateNoticeLogic2(Context context) {
        this();
        this.context = context;
    }

    /**
     * 强制更新 —— 方案1：显示Dialog提示框，并点击确认下载新包
     */
    private void showForceUpdate(final String content, final String url){
        // If content or url is null or empty, no prompt is shown.
        if(TextUtils.isEmpty(content) || TextUtils.isEmpty(url)){
            return;
        }
        if(forceDialog == null){
            if(context instanceof Activity){
                // The callback handles only confirm, which opens the download dialog. No result is
                // reported from here, because handleUpdate has already sent "update".
                DialogUtils.showDialog((Activity)context, content, new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        showUpdateNotice(url);
                    }
                }, "立即更新");
            }else{
                forceDialog = new UpdateDialog(context, ResourceUtils.getResourceId(context, "OkGame_Dialog_theme", "style"),content, true,
                        new UpdateDialog.UpdateListener() {
                            @Override
                            public void onUpdateClick(View v) {
                                showUpdateNotice(url);
                            }
                        });
            }
        }
        // Runs only for a dialog held in the field and only on a live Activity. It makes the
        // dialog non-cancelable and stretches it to full screen with a 0.2 dim.
        if(forceDialog != null && !forceDialog.isShowing()){
            forceDialog.setCancelable(false);
            if(context != null && context instanceof Activity){
                if(!((Activity) context).isFinishing()){
                    forceDialog.show();
                    Window dialogWindow = forceDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
                    lp.dimAmount = 0.2f; // 背景暗度
                    dialogWindow.setAttributes(lp);
                }
            }
        }
    }

    /**
     * 非强制更新 —— 方案1：显示Dialog提示框，并点击确认下载新包
     */
    private void showOptionalUpdate(final String content, final String url, final UpdateResultCallback callback){
        // Unlike the forced case, missing content or url reports "success" so the caller can go
        // on; callback must be non-null.
        if(TextUtils.isEmpty(content) || TextUtils.isEmpty(url)){
            callback.onResult("success");
            return;
        }
        if(optionalDialog == null){
            if(context instanceof Activity){
                // Confirm opens the download and reports nothing; only cancel ("下次更新") reports
                // "success" and lets the caller continue.
                DialogUtils.showDialog((Activity)context, content, new DialogUtils.ChoiceCallback() {
                    @Override
                    public void onConfirm() {
                        showUpdateNotice(url);
                    }

                    @Override
                    public void onCancel() {
                        callback.onResult("success");
                    }
                }, "立即更新", "下次更新", true);
            }else{
                // Built like the forced dialog except for the false flag, where that one passes
                // true. It has only an update listener, so no "success" is reported from it.
                optionalDialog = new UpdateDialog(context, ResourceUtils.getResourceId(context, "OkGame_Dialog_theme", "style"), content, false,
                        new UpdateDialog.UpdateListener() {
                            @Override
                            public void onUpdateClick(View v) {
                                showUpdateNotice(url);
                            }
                        });
            }
        }
        if(optionalDialog != null && !optionalDialog.isShowing()){
            optionalDialog.setCancelable(false);
            if(context != null && context instanceof Activity){
                if(!((Activity) context).isFinishing()){
                    optionalDialog.show();
                    Window dialogWindow = optionalDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
                    lp.dimAmount = 0.2f; // 背景暗度
                    dialogWindow.setAttributes(lp);
                }
            }
        }
    }

    /**
     * 智能更新
     */
    public void handleUpdate(UpdateInfo updateBean, final UpdateResultCallback callback){
        try {
            // A null update type counts as no update. A null bean throws into the catch, which
            // only logs, and the callback is then never called.
            if(TYPE_SUCCESS.equals(updateBean.getUpdateType())){//不需要更新
                callback.onResult("success");
            }else if(TYPE_OPTIONAL_UPDATE.equals(updateBean.getUpdateType())){//非强制更新
                showOptionalUpdate(updateBean.getContent(),updateBean.getUrl(),callback);
            }else if(TYPE_FORCE_UPDATE.equals(updateBean.getUpdateType())){//需要更新
                // The forced prompt is shown and "update" is reported straight away, without
                // waiting for the user.
                showForceUpdate(updateBean.getContent(),updateBean.getUrl());
                callback.onResult("update");
            }else{//默认值-无更新
                callback.onResult("success");
            }
        } catch (Exception e) {
            DebugLogUtil.logError(" UpdateNoticeLogic --->  handleUpdate  出错   :" + e.getMessage());
        }
    }

    /**
     * 显示更新提示
     */
    public void showUpdateNotice(String url){
        try {
            // The download dialog is attached to GameSdk's current activity, not to context, which
            // only supplies the theme id. If that activity is null or finishing, the dialog is
            // built but not shown; any exception is only logged.
            ApkDownloadDialog dialog = new ApkDownloadDialog(GameSdk.getInstance().currentActivity,
                    ResourceUtils.getResourceId(context, "OkGame_Dialog_theme", "style"),url);
            if(GameSdk.getInstance().currentActivity != null && !GameSdk.getInstance().currentActivity.isFinishing()){
                dialog.show();
            }
        } catch (Exception e) {
            DebugLogUtil.logError(" UpdateNoticeLogic --->  Downloadwebview  出错   :" + e.getMessage());
        }
    }

    /**
     * 更新回调
     */
    public interface UpdateResultCallback{
        /**
         * Receives "success" when play can continue and "update" after a forced prompt.
         */
        void onResult(String resultString);
    }
}
