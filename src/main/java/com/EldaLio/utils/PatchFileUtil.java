/*
 * Manages one downloaded patch file, patch_dex.jar, and saves bitmaps as PNG images. The patch
 * sits in the app cache directory, or at the external storage root when useExternalStorage is set;
 * every patch method here derives that same location. savePatch replaces any existing file with
 * the streamed response body, then stores the patch version and an SDK version string in
 * LocalUserStore preferences. The image methods write to LocalUserStore.baseDir under a
 * millisecond timestamp name, broadcast a media scan request for the new file and show a toast.
 * The permission variants go through PermissionUtils with a callback object.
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

import com.EldaLio.common.LApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Dex 补丁文件版本工具类
 */
public class PatchFileUtil {

    /**
     * Preference keys under which savePatch records the patch version code and the SDK version
     * string.
     */
    public static final String dexVersionKey = "PATCH_DEX_VERSION";
    public static final String sdkVersionKey = "PATCH_SDK_VERSION";

    /**
     * Private and never reassigned in this class, so the patch always sits in the app cache
     * directory.
     */
    private static boolean useExternalStorage = false;

    /**
     * Builds the same path as getPatchFile; the two must change together or the path string and
     * the File will disagree.
     */
    public static String getPatchPath(Context context) {
        StringBuilder dexFilePath = new StringBuilder();
        if (useExternalStorage) {
            dexFilePath.append(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "patch_dex.jar");
        }else {
            dexFilePath.append(context.getCacheDir().getAbsolutePath() + File.separator + "patch_dex.jar");
        }
        return dexFilePath.toString();
    }
    
    /**
     * 申请存储权限
     */
    public static void requestStoragePermission(Activity activity){
        if (null != activity) {
        	// Only starts the permission check; StoragePermissionCallback decides what follows,
        	// and a null activity does nothing.
        	PermissionUtils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "拒绝权限，您将不能保存注册截图，无法看到注册的账号密码", new StoragePermissionCallback(activity)); 
		}
		
    }
    
    
    /**
     * 注册截屏
     */
    public static void saveScreenshot(Activity activity, Bitmap bitmap) {
    	if (null != activity && null != bitmap){
    		File file = new File(LocalUserStore.baseDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // baseDir is joined without a separator, so it must end with one; two saves in the
            // same millisecond target the same name.
            String fileName = LocalUserStore.baseDir + (System.currentTimeMillis()) + ".png";
            file = new File(fileName);
			try {
				// A failure here is only logged; opening the stream below creates the file anyway
				// or ends the method.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			// For PNG the quality argument has no effect, since the format is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			if (null != fos)
			{
				try {
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			try {
				if (null != fos)
				{
					fos.close();
				}
				
				// The media scan and toast share the try with close(), so they are skipped if
				// closing throws.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file);   
				intent.setData(uri);
				activity.sendBroadcast(intent);
				Toast.makeText(activity, "注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT).show();
				
			} catch (IOException e) {
				e.printStackTrace();
			}	
    	}
    	
	}
    
    
    /**
     * 保存图片，带权限
     * @param tip 保存后提示的文字，为空时使用默认提示
     */
    public static void saveScreenshotWithPermission(final Activity activity, final Bitmap bitmap, final String tip) {
    	if (null != activity && null != bitmap){
    		PermissionUtils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "拒绝权限，您将不能保存注册截图，无法看到注册的账号密码", new SaveImagePermissionCallback(activity, bitmap, tip)); 
    	}
    	
	}

  
    /**
     * Returns true only after the whole body was copied and both preferences were written.
     */
    public static boolean savePatch(Context context, ResponseBody responseBody, int versionCode) {
        try {
            //验证是否含有同名的文件  
            if (PatchFileUtil.hasPatchFile(context)) {
            	// The previous patch is deleted before the download is read, so after a failed
            	// write the old patch is gone too.
            	deletePatchFile(context);
            }
            
            File dexFile = PatchFileUtil.getPatchFile(context);
            
            InputStream is = null;
            byte[] buf = new byte[4096];
            int len = 0;
            FileOutputStream fos = null;
          
            try {
                is = responseBody.byteStream();
                fos = new FileOutputStream(dexFile);
                // Copies in 4 KB chunks until read returns -1 at end of stream.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                //保存补丁文件版本
                LocalUserStore.putIntPref(context, PatchFileUtil.dexVersionKey, versionCode);
                //保存SDK版本
                String sdkVersion = CommonUtils.getMetaData(LApplication.getAppContext(),"okSdkVersion");
                if (!TextUtils.isEmpty(sdkVersion)) {
                	 LocalUserStore.putStringPref(context, PatchFileUtil.sdkVersionKey, sdkVersion);
    			}else {
    				// When the okSdkVersion meta-data lookup gives null or an empty string, a
    				// fixed fallback string is stored instead.
    				LocalUserStore.putStringPref(context, PatchFileUtil.sdkVersionKey, "6.2");
    			}
               
                DebugLogUtil.log("=====  已经保存 补丁文件 patch_dex.jar 文件到本地 ！  =====");
                return true;
                
            } catch (IOException e) {
                return false;
            } finally {
                // close() here can itself throw IOException, which the outer catch turns into
                // false even after the file and preferences were written.
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
    

    public static File getPatchFile(Context context) {
    	
    	if (useExternalStorage) {
    		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "patch_dex.jar");
		}
    	
        return new File(context.getCacheDir().getAbsolutePath() + File.separator + "patch_dex.jar");
    }

    /**
     * Unlike saveScreenshot, creates the parent directories from the file path and sends the media
     * scan and toast once the stream has opened, even if flush or close failed.
     */
    static void saveBitmapToGallery(Activity activity, Bitmap bitmap, String tip)
    {
    	String fileName = LocalUserStore.baseDir + (System.currentTimeMillis()) + ".png";
    	File file = new File(fileName);
		try {
			file.getParentFile().mkdirs();
			// Creation errors are swallowed; opening the stream below is the real check.
			file.createNewFile();
		} catch (IOException e1) {
			
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
			if (null != fos)
			{
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);   
		intent.setData(uri);
		activity.sendBroadcast(intent);
		
		// A null or empty tip falls back to a default message.
		if (!TextUtils.isEmpty(tip)){
			Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(activity, "图片已保存到相册中", Toast.LENGTH_SHORT).show();
		}
	}
    
    /**
     * Does nothing when no patch exists; exceptions are swallowed and the boolean result of
     * delete() is ignored.
     */
    public static void deletePatchFile(Context context) {
		if (hasPatchFile(context)) {
			try {
				File patchFile = getPatchFile(context);
				if (patchFile != null) {
					patchFile.delete();
					 DebugLogUtil.log("删除了旧补丁文件");
				}
			} catch (Exception e) {
				
			}
		}
	}

    

    /**
     * Checks only that a file exists at the computed location, not its content or version.
     */
    public static boolean hasPatchFile(Context context) {
        return getPatchFile(context).exists();
    }
}
