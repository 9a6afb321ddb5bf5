/*
 * Downloads a patch dex file announced by init. Separately, it injects a previously saved one
 * through HotPatch when its recorded SDK version matches AppConfig.LSDK_VER.
 */
package com.EldaLio.module.init;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.lgame.HotPatch;
import com.EldaLio.remote.bean.Patch;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.SaveFileToDisk;
import com.EldaLio.utils.SharedPreUtil;

/**
 * 补丁加载逻辑类
 * 下载补丁、加载补丁都在此进行
 */
public class PatchLogic {

    private Context mContext;

    public PatchLogic(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * 开始下载最新补丁并保存到盘
     * @param patch
     */
    public void downLoadPatchDexFile(Patch patch) {
        // Only the patch's path and version are used, plus the fixed "data" argument.
        RetrofitUtil.getInstance().downLoadPatchFile(mContext, patch.getPath(), "data", patch.getVer());
    }

    /**
     * 加载本地补丁文件
     */
    public void loadPatchDexFileFromCache() {
        //检测本地是否有补丁
        if (SaveFileToDisk.isPatchDexFileHadExists(mContext)) {
            // A patch saved for another SDK version is deleted rather than loaded; when no version
            // is stored, the default "0" is compared.
            String patchSdkVer = SharedPreUtil.getString(mContext, "PATCH_SDK_VERSION", "0");//补丁支持的SDK版本
            try {
                if (AppConfig.LSDK_VER.equals(patchSdkVer)) {
                    // 1 is also the default when none is stored, so only a recorded version of 2
                    // or more is injected.
                    int patchVer = SharedPreUtil.getInt(mContext, "PATCH_DEX_VERSION", 1);//获取当前补丁文件版本号
                    //本地补丁版本高于1时才注入。
                    if (patchVer > 1) {
                        HotPatch.inject(SaveFileToDisk.getPatchDexFilePath(mContext));
                    }
                } else {
                    //SDK版本不一致删除本地补丁
                    SaveFileToDisk.deletePatchDexFromDisk(mContext);
                }
            } catch (Exception e) {
                // Any exception from injecting or deleting is logged and swallowed, and no patch
                // is loaded.
                LLog.e("PatchLogic类中加载本地补丁文件的方法报错   ---->  " + e.getMessage());
            }
        }
    }

}
