/*
 * Loads or fetches a hot patch for the SDK. applyPatch compares a local patch file against the SDK
 * version stored with it and deletes the file when the two differ. It injects the file only when
 * the stored dex version is above 1. downloadPatch passes the patch URL and version to ApiClient,
 * which performs the download.
 */
package com.EldaLio.module.sdkinit;

import android.content.Context;
import android.text.TextUtils;

import com.EldaLio.net.bean.PatchInfo;
import com.EldaLio.common.LApplication;
import com.EldaLio.lgame.HotPatch;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.PatchFileUtil;

/**
 * <pre>
 *     function : 补丁包
 *     Log : 其他杂项业务
 * </pre>
 */
public class PatchManager {
    /**
     * Set by applyPatch and read only within that call.
     */
    private String sdkVersion;
    private Context context;

    public PatchManager(Context context) {
        this.context = context;
    }

    /**
     * 补丁包 —— 加载本地补丁：SDK版本变化时删除补丁文件
     */
    public void applyPatch() {
        if (!PatchFileUtil.hasPatchFile(context)) return;

        // Defaults to "0" when nothing was stored, so the patch file matches no SDK version other
        // than "0" and is deleted.
        String localPatchSdkVersion = LocalUserStore.getStringPref(context, "PATCH_SDK_VERSION", "0");

        try {
            // The SDK version is read from the application context's meta-data, not from the
            // context given to the constructor; an empty value falls back to the fixed default.
            String metaData = CommonUtils.getMetaData(LApplication.getAppContext(), "okSdkVersion");
            if (!TextUtils.isEmpty(metaData)) {
                sdkVersion = metaData;
            } else {
                sdkVersion = "6.2";
            }

            if (!sdkVersion.equals(localPatchSdkVersion)) {
                PatchFileUtil.deletePatchFile(context);
                return;
            }

            // The default of 1 means no injection: only a stored dex version of 2 or more injects
            // the file. Example: a stored 3 injects, while a missing value or 1 leaves the file
            // unused.
            int localPatchDexVersion = LocalUserStore.getIntPref(context, "PATCH_DEX_VERSION", 1);
            if (localPatchDexVersion > 1) {
                HotPatch.inject(PatchFileUtil.getPatchPath(context));
            }
        } catch (Exception e) {
            // Any exception from reading meta-data or injecting is only logged, so the app keeps
            // running without the patch.
            DebugLogUtil.logError("PatchLogic类中加载本地补丁文件的方法报错   ---->  " + e.getMessage());
        }
    }

    /**
     * 补丁包的下载
     */
    public void downloadPatch(PatchInfo patchInfo) {
        // patchInfo must be non-null; its URL and version are passed through unchanged.
        ApiClient.getInstance().downloadPatch(context, patchInfo.getUrl(), "data", patchInfo.getVersion());
    }
}
