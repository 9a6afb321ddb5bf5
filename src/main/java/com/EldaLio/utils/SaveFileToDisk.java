/*
 * Handles two jobs: managing one downloaded patch file named patch_dex.jar, and writing bitmaps
 * such as screenshots to storage as PNG files. The patch path is in the app cache directory;
 * writeResponseBodyToDisk deletes any existing file, streams an HTTP response body into that path,
 * and records the patch and SDK versions in SharedPreUtil. Bitmap saves take a directory prefix
 * from SharedPreUtil, name the file by the current time in milliseconds, then broadcast a media
 * scan so gallery apps see it. Where runtime permissions apply, the public save methods first
 * obtain WRITE_EXTERNAL_STORAGE through PermissionsUtil, so the host Activity must forward
 * permission results to PermissionsUtil.
 */
package com.EldaLio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 保存patch文件到本地磁盘
 */
public class SaveFileToDisk {
    /**
     * Private and never reassigned, so both path helpers always choose the cache directory.
     */
    private static boolean isTestPatchDexLoad = false;//测试patch文件的load
    /**
     * SharedPreUtil keys written by writeResponseBodyToDisk once a patch is fully saved.
     */
    public static final String PATCH_DEX_VERSION = "PATCH_DEX_VERSION";//patch版本
    public static final String PATCH_SDK_VERSION = "PATCH_SDK_VERSION";//SDK版本
    public SaveFileToDisk() { }

    /**
     * 如果存在补丁文件则删除
     */
    public static void deletePatchDexFromDisk(Context context){
        // A missing file is a no-op; the log line runs whether or not delete() succeeded, and
        // exceptions are dropped.
        if(isPatchDexFileHadExists(context)){
            try {
                File file = getPatchDexFile(context);
                if(file != null){
                    file.delete();
                    LLog.e("删除了旧补丁文件");
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * 获取补丁文件：patch_dex.jar
     */
    public static File getPatchDexFile(Context context) {
        // Both branches use the same file name; only the parent directory differs.
        return isTestPatchDexLoad ?
                new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "patch_dex.jar") : new File(context.getCacheDir().getAbsolutePath() +
                File.separator + "patch_dex.jar");
    }

    /**
     * 获取补丁文件：patch_dex.jar，返回路径
     * @param context：Context
     * @return：String
     */
    public static String getPatchDexFilePath(Context context) {
        // Builds the same path as getPatchDexFile, returned as a string.
        StringBuilder sb = new StringBuilder();
        if (isTestPatchDexLoad) {
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "patch_dex.jar");
        } else {
            sb.append(context.getCacheDir().getAbsolutePath() +File.separator + "patch_dex.jar");
        }
        return sb.toString();
    }

    /**
     * 补丁文件是否存在，存在返回true，否则返回false
     */
    public static boolean isPatchDexFileHadExists(Context context) {
        File patchFile = getPatchDexFile(context);
        return patchFile.exists();
    }

    /*保存图片到sd卡*/
    public static void saveBitmapForSdCard(Activity activity, Bitmap bitmap) {

        // A null activity or bitmap does nothing and shows no toast.
        if ((activity != null) && (bitmap != null)) {

            String filePath;

            // The prefix is joined directly to the name, so it must end with a separator: a prefix
            // ending in "/shots/" and time 123456 gives ".../shots/123456.png". Two saves in the
            // same millisecond use the same name, and the second overwrites the first.
            if(SharedPreUtil.useNewLogic)
            {
                   filePath = SharedPreUtil.path + System.currentTimeMillis() + ".png";
            }  else
            {
                filePath = SharedPreUtil.orignalPath + System.currentTimeMillis() + ".png";
            }

            File file = new File(filePath);
            try {
                // Errors here are dropped; an unusable path then shows up as FileNotFoundException
                // below, which ends the method.
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException ex) {
            }

            FileOutputStream fileoutputstream = null;
            try {
                fileoutputstream = new FileOutputStream(file);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                return;
            }
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
            try {
                fileoutputstream.flush();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                fileoutputstream.close();
                // The scan broadcast and the toast run only if close succeeds; a close failure
                // skips both.
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                activity.sendBroadcast(intent);

                Toast.makeText(activity, "注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT).show();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Same save as the two-argument version but with caller-chosen toast text, done by
     * startSaveBitmap after any permission step.
     */
    public static void saveBitmapForSdCard(final Activity activity, final Bitmap bitmap,
                                           final String toastMsg) {
        if ((activity != null) && (bitmap != null))
        {
            if(PermissionsUtil.isNeedToRequestPermission(activity))
            {
                if (!PermissionsUtil.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Goes through the shared single-permission callback, so the result arrives
                    // only if the Activity forwards it to PermissionsUtil.
                    PermissionsUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new PermissionsUtil.IOnPermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    startSaveBitmap(activity, bitmap, toastMsg);
                                }

                                @Override
                                public void onPermissionDenied() {
                                    // After a refusal the rationale dialog may ask again; a second
                                    // denial does nothing, so no file is written and no message is
                                    // shown.
                                    PermissionsUtil.remindPermissionUsage(activity, "拒绝权限，您将不能保存注册截图，无法看到注册的账号密码",
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            new PermissionsUtil.IOnPermissionCallback() {
                                                @Override
                                                public void onPermissionGranted() {
                                                    startSaveBitmap(activity, bitmap, toastMsg);
                                                }

                                                @Override
                                                public void onPermissionDenied() {

                                                }

                                            });
                                }
                            });
                } else
                {
                    startSaveBitmap(activity, bitmap, toastMsg);
                }
            } else
            {
                startSaveBitmap(activity, bitmap, toastMsg);
            }

        }

    }

    /**
     * Captures the Activity's whole decor view through its drawing cache and saves it with the
     * two-argument saveBitmapForSdCard and its fixed toast.
     */
    public static void saveCurrentImage(final Activity activity)
    {
        if(activity != null)
        {
            if(PermissionsUtil.isNeedToRequestPermission(activity))
            {
                if (!PermissionsUtil.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionsUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new PermissionsUtil.IOnPermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    // The drawing cache must be enabled before getDrawingCache; if
                                    // that still returns null, saveBitmapForSdCard does nothing.
                                    activity.getWindow().getDecorView().setDrawingCacheEnabled(true);

                                    Bitmap bitmap =activity.getWindow().getDecorView().getDrawingCache();

                                    saveBitmapForSdCard(activity, bitmap);

                                }

                                @Override
                                public void onPermissionDenied() {
                                    PermissionsUtil.remindPermissionUsage(activity, "拒绝权限，您将不能保存注册截图，无法看到注册的账号密码",
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            new PermissionsUtil.IOnPermissionCallback() {
                                                @Override
                                                public void onPermissionGranted() {
                                                    activity.getWindow().getDecorView().setDrawingCacheEnabled(true);

                                                    Bitmap bitmap =activity.getWindow().getDecorView().getDrawingCache();

                                                    saveBitmapForSdCard(activity, bitmap);
                                                }

                                                @Override
                                                public void onPermissionDenied() {

                                                }

                                            });
                                }
                            });
                } else {
                    activity.getWindow().getDecorView().setDrawingCacheEnabled(true);

                    Bitmap bitmap =activity.getWindow().getDecorView().getDrawingCache();

                    saveBitmapForSdCard(activity, bitmap);

                }
            } else
            {
                // Same capture when no runtime permission step applies.
                activity.getWindow().getDecorView().setDrawingCacheEnabled(true);

                Bitmap bitmap =activity.getWindow().getDecorView().getDrawingCache();

                saveBitmapForSdCard(activity, bitmap);
            }
        }
    }

    /*保存图片到sd卡*/
    private static void startSaveBitmap(Activity activity, Bitmap bitmap,
                                        String toastMsg) {

            // No null checks here; callers check activity and bitmap. Unlike the two-argument
            // version, the broadcast and toast still run when close fails.
            String filePath;
            if(SharedPreUtil.useNewLogic)
            {
               filePath = SharedPreUtil.path + System.currentTimeMillis() + ".png";
            } else
            {
                filePath = SharedPreUtil.orignalPath + System.currentTimeMillis() + ".png";
            }
            File file = new File(filePath);
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException ex) {
            }
            FileOutputStream fileoutputstream = null;
            try {
                fileoutputstream = new FileOutputStream(file);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                return;
            }

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
            try {
                fileoutputstream.flush();

            } catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                fileoutputstream.close();

            } catch (IOException ex) {
                ex.printStackTrace();
            }

            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.sendBroadcast(intent);

            // A null or empty toastMsg falls back to the default text.
            if (!TextUtils.isEmpty(toastMsg)) {
                Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "图片已保存到相册中", Toast.LENGTH_SHORT)
                        .show();
            }

    }

    /**
     * 保存下载的补丁dex
     * @param version:补丁版本号
     */
    public static boolean writeResponseBodyToDisk(Context context, ResponseBody body, int version) {
        // Returns true only once the whole body has been written and flushed and both versions
        // have been saved.
        boolean isSaveSuccess = false;
        try {
            // The old patch is removed before writing, so after a failed copy the path may hold a
            // partial file while the method returns false.
            if(SaveFileToDisk.isPatchDexFileHadExists(context)){//删除旧补丁
                SaveFileToDisk.deletePatchDexFromDisk(context);
            }
            File patchDexFile = SaveFileToDisk.getPatchDexFile(context);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Uses a 4 KB buffer and writes only the count read each time until read returns
                // -1; a 10,000-byte body is written as 4096, 4096 and 1808 bytes.
                byte[] fileReader = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(patchDexFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                //保存版本号
                SharedPreUtil.saveInt(context, PATCH_DEX_VERSION, version);
                SharedPreUtil.saveString(context, PATCH_SDK_VERSION, AppConfig.LSDK_VER);
                LLog.e("=====  已经保存 补丁文件 patch_dex.jar 文件到本地 ！  =====");
                isSaveSuccess = true;
            } catch (IOException e) { } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) { }
        return isSaveSuccess;
    }
}
