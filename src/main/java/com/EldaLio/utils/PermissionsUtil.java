/*
 * Requests Android runtime permissions one at a time and passes the system's answer back to
 * caller-supplied callbacks kept in static fields. Single requests all use request code 10 and
 * share one stored callback, so a newer single request replaces the callback of any older one
 * still pending. Multi requests walk a map of request code to permission: the first entry is
 * requested at once, and each result arriving through onRequestPermissionsResult fires the multi
 * callback and then requests the next entry from the saved iterator. The host Activity must
 * forward its own onRequestPermissionsResult here, or no callback ever runs. After a refusal,
 * remindPermissionUsage either shows a rationale dialog that asks again or a dialog leading to the
 * app settings screen.
 */
package com.EldaLio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.sdk.LSDK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 6.0权限申请与申请结果回调
 */

public class PermissionsUtil {

    private static final String TAG = "PermissionsUtil";
    /**
     * Shared by every single-permission request; a result with any other code is handled as a
     * multi-permission result.
     */
    private static final int SINGLE_PERMISSION_REQUEST_CODE = 10;

    /**
     * Overwritten by each requestPermission call, so only the latest caller hears the next single
     * result.
     */
    private static IOnPermissionCallback mOnPermissionCallback = null;
    private static IOnMultiPermissionCallback mOnMultiPermissionCallback = null;
    /**
     * Codes are only appended, one per permission requested, so a result is matched against every
     * multi code issued since the list was created.
     */
    private static List<Integer> mMultiPermissionsRequestCode = null;
    // 待申请的其余权限，一次只能申请一组，上一个结果回来后再申请下一个
    private static Iterator<Map.Entry<Integer, String>> mMultiPermissionIterator = null;

    // 检查权限是否获得
    public static boolean checkSelfPermission(Activity activity, String permission) {

        // A null activity or empty permission counts as not granted, and any status other than
        // PERMISSION_DENIED counts as granted.
        if(activity != null && !TextUtils.isEmpty(permission)) {
            if(ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }

    }

    /**
     * True only when both the app's targetSdkVersion and the device's API level are 23 (M) or
     * higher; both conditions are needed before Android shows runtime permission prompts.
     */
    public static boolean isNeedToRequestPermission(Activity activity) {
        if(activity != null && activity.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }

        return false;
    }

    /**
     * Only a non-null activity and the device API level (29, Q, or above) decide the result.
     */
    public static boolean isSDK_INTVersionAboveTen(Activity activity) {
        boolean flag = false;
        if(activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            flag = true;
        }
        return flag;
    }

    /**
     * Reads Build.VERSION.SDK_INT, the device API level, and logs it; the app's targetSdkVersion
     * is not read, so the result matches isSDK_INTVersionAboveTen.
     */
    public static boolean isTargetVersionAboveTen(Activity activity) {
        boolean flag = false;
        if(activity != null) {
            Log.i(TAG, "isTargetVersionAboveTen: "+Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                Log.i(TAG, "isTargetVersionAboveTen: 返回true");
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Only grantResults[0] is read, because every request made here carries exactly one
     * permission. An empty grantResults, as after an interrupted dialog, fires no callback.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        if(requestCode == SINGLE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(mOnPermissionCallback != null) {
                        mOnPermissionCallback.onPermissionGranted();
                    } else {
                        Log.i(TAG, "onRequestPermissionsResult: 555");
                    }
                } else {
                    if(mOnPermissionCallback != null) {
                        mOnPermissionCallback.onPermissionDenied();
                    } else {
                        Log.i(TAG, "onRequestPermissionsResult: 666");
                    }
                }
            }
        } else {
            // A code matching none of the issued multi codes is ignored.
            if(mMultiPermissionsRequestCode != null && !mMultiPermissionsRequestCode.isEmpty()) {
                int size = mMultiPermissionsRequestCode.size();
                for (int i = 0; i < size; i++) {
                    // Example with map {1: CAMERA, 2: RECORD_AUDIO}: code 1 is requested first;
                    // its result fires onPermissionGranted(1) or onPermissionDenied(1), then entry
                    // 2 is requested and appended, and the result for 2 ends the chain because the
                    // iterator is empty.
                    if(requestCode == mMultiPermissionsRequestCode.get(i)) {
                        if(grantResults.length > 0) {
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                if(mOnMultiPermissionCallback != null) {
                                    mOnMultiPermissionCallback.onPermissionGranted(mMultiPermissionsRequestCode.get(i));
                                }
                            } else {
                                if(mOnMultiPermissionCallback != null) {
                                    mOnMultiPermissionCallback.onPermissionDenied(mMultiPermissionsRequestCode.get(i));
                                }
                            }
                        }

                        // The next permission is requested even if the current result was empty,
                        // so the chain keeps going after an interrupted dialog.
                        if(mMultiPermissionIterator != null && mMultiPermissionIterator.hasNext()) {
                            Map.Entry<Integer, String> entry = mMultiPermissionIterator.next();
                            mMultiPermissionsRequestCode.add(entry.getKey());
                            ActivityCompat.requestPermissions(activity, new String[]{entry.getValue()}, entry.getKey());
                        }
                        // Stops at the first match, so a code appended more than once still fires
                        // the callback once per result.
                        break;
                    }
                }
            }

        }
    }

    // 用户从系统弹框中拒绝权限后的界面提示
    public static void remindPermissionUsage(final Activity activity, final String message,
                                             final String permission,
                                             final IOnPermissionCallback onPermissionCallback) {
        // All four arguments are required; if any is missing nothing happens and the callback is
        // never called.
        if(activity != null && !TextUtils.isEmpty(permission) && !TextUtils.isEmpty(message) && onPermissionCallback != null) {
            // Android returns true here after a plain refusal and false once the user has chosen
            // not to be asked again, which is why the other branch points to settings.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                DialogUtil.showTipDialog(activity, message, new DialogUtil.OnCustomTipListener() {
                    @Override
                    public void ensure() {
                        // Asking again through requestPermission makes onPermissionCallback the
                        // shared single callback, so it receives the new result.
                        requestPermission(activity, permission, onPermissionCallback);
                    }

                    @Override
                    public void cancel() {
                        onPermissionCallback.onPermissionDenied();
                    }
                }, "获取", "取消", false);
            } else {

                // Only READ_PHONE_STATE and CALL_PHONE have a settings message; any other
                // permission falls through to onPermissionDenied.
                String rejectMessage = "";
                if(permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    rejectMessage = "您已禁止手机状态权限授权，请前往应用权限中勾选允许电话权限后再试";
                } else if(permission.equals(Manifest.permission.CALL_PHONE)) {
                    rejectMessage = "您已禁止打电话，请先到手机应用中勾选允许权限后再试";
                }

                if(!TextUtils.isEmpty(rejectMessage)) {
                    final String finalMessage = rejectMessage;
                    DialogUtil.showPermissionRequestDialog(activity, finalMessage, new DialogUtil.OnCustomTipListener() {
                        @Override
                        public void ensure() {
                            // Opens the app details settings; onPermissionCallback is not called
                            // on this path.
                            toAppSetting(activity);
                        }

                        @Override
                        public void cancel() {
                            // Only for the phone-state message does cancel call LSDK's
                            // initInterface again with LSDK.initListener; for the CALL_PHONE
                            // message cancel does nothing, and no callback fires either way.
                            if(finalMessage.contains("您已禁止手机状态")) {
                                LSDK.getInstance().initInterface(activity, LSDK.initListener);
                            }
                        }
                    }, "确定", "重试", false, false);
                } else {
                    onPermissionCallback.onPermissionDenied();
                }
            }
        }
    }

    // 请求权限
    public static void requestMultiPermission(Activity activity, Map<Integer, String> multiPermissionMap, IOnMultiPermissionCallback onMultiPermissionCallback) {

        // A null or empty map does nothing and leaves any earlier iterator and callback in place.
        if (activity != null && multiPermissionMap != null && !multiPermissionMap.isEmpty()) {
            Set<Map.Entry<Integer, String>> entrySet = multiPermissionMap.entrySet();
            Iterator<Map.Entry<Integer, String>> iterator = entrySet.iterator();

            // Created once and then kept across calls.
            if(mMultiPermissionsRequestCode == null) {
                mMultiPermissionsRequestCode = new ArrayList<>();
            }

            if(iterator.hasNext()) {

                Map.Entry<Integer, String> entry = iterator.next();
                Integer requestCode = entry.getKey();
                mMultiPermissionsRequestCode.add(requestCode);

                ActivityCompat.requestPermissions(activity, new String[]{entry.getValue()}, requestCode);
            }

            // Replaces the iterator from any earlier call, so that map's remaining entries are no
            // longer requested.
            mMultiPermissionIterator = iterator;
            mOnMultiPermissionCallback = onMultiPermissionCallback;
        }

    }

    // 请求权限
    public static void requestPermission(Activity activity, String permission,
                                          IOnPermissionCallback onPermissionCallback) {
        // No null or version check here; every single request uses code 10, and the callback is
        // stored for onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, SINGLE_PERMISSION_REQUEST_CODE);
        mOnPermissionCallback = onPermissionCallback;

    }

    // 请求权限，拒绝后提示
    public static void requestPermissionAndRejectRemind(final Activity activity, final String permission,
                                                        final String rejectRemindText,
                                                        final IOnPermissionCallback callback) {
        // With any argument missing the method returns without calling callback.
        if(activity == null || callback == null || TextUtils.isEmpty(permission) || TextUtils.isEmpty(rejectRemindText)) {
            return;
        }

        // Below API 23 on either side, manifest permissions are granted at install, so success is
        // reported at once.
        if(!isNeedToRequestPermission(activity)) {
            callback.onPermissionGranted();
            return;
        }

        if(!checkSelfPermission(activity, permission)) {
            requestPermission(activity, permission, new IOnPermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    if(callback != null) {
                        callback.onPermissionGranted();
                    }
                    
                }

                @Override
                public void onPermissionDenied() {
                    // A refusal goes to remindPermissionUsage, whose rationale dialog may ask
                    // again; that outcome is passed straight to callback.
                    PermissionsUtil.remindPermissionUsage(activity, rejectRemindText, permission, new IOnPermissionCallback() {

                        @Override
                        public void onPermissionDenied() {
                            callback.onPermissionDenied();
                            
                        }

                        @Override
                        public void onPermissionGranted() {
                            callback.onPermissionGranted();
                            
                        }

                    });
                    
                }

            });
            
        } else {
            callback.onPermissionGranted();
        }
    }

    // 应用设置界面
    private static void toAppSetting(Activity activity) {

        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Listener for a single request; one of its methods runs for each delivered non-empty result.
     */
    public interface IOnPermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    /**
     * Listener for multi requests; receives the map key used as the request code of the
     * permission.
     */
    public interface IOnMultiPermissionCallback {
        void onPermissionGranted(int requestCode);
        void onPermissionDenied(int requestCode);
    }

}
