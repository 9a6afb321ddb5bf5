/*
 * Wraps Android runtime permission requests and sends their results to listeners kept in static
 * fields. Single requests use request code 10 and singleCallback. requestPermissions uses
 * caller-chosen codes recorded in pendingRequestCodes, with multiCallback. The host activity must
 * forward its onRequestPermissionsResult here, or no listener fires. checkPermission grants at
 * once when no runtime check applies or the permission is already held; otherwise it requests the
 * permission and, on denial, falls back to requestPermissionWithRationale. Because the listeners
 * are static, a newer request replaces the listener of one still pending.
 */
package com.EldaLio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    private static final String TAG = "PermissionsUtil";

    private static final int REQUEST_CODE = 10;
    private static ChangeListener singleCallback = null;
    private static MultiPermissionCallback multiCallback = null;
    private static List<Integer> pendingRequestCodes = null;

    /**
     * <触发 系统权限 请求后 的回调>
     *
     * @MethodName 权限请求结果
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is examined, so a request for several permissions reports on
        // the first alone; an empty result array calls no listener.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (singleCallback != null) {
                        singleCallback.onPermissionGranted();
                    } else {
                        Log.i(TAG, "onRequestPermissionsResult: 555");
                    }
                } else {
                    if (singleCallback != null) {
                        singleCallback.onPermissionDenied();
                    } else {
                        Log.i(TAG, "onRequestPermissionsResult: 666");
                    }
                }
            }
        } else {
            // Any other code is compared with every recorded multi-permission code, and a match is
            // reported to multiCallback. Codes stay in the list after their result, so a later
            // result with the same code matches again.
            if (pendingRequestCodes != null && !pendingRequestCodes.isEmpty()) {
                int size = pendingRequestCodes.size();
                for (int index = 0; index < size; ++index) {
                    if (requestCode == pendingRequestCodes.get(index)) {
                        // handler result
                        if (grantResults.length > 0) {
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                if (null != multiCallback) {
                                    multiCallback.onGranted(pendingRequestCodes.get(index));
                                }
                            } else {
                                if (null != multiCallback) {
                                    multiCallback.onDenied(pendingRequestCodes.get(index));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * <请求访问系统权限 回调上层触发>
     *
     * @MethodName 请求申请需要访问的权限
     */
    public static void requestPermission(Activity activity, String permission, ChangeListener callback) {
        // The listener is stored right after the request is issued and replaces any earlier
        // single-request listener; the result arrives later through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        PermissionUtils.singleCallback = callback;
    }

    /**
     * <带提示方式申请权限>
     */
    public static void requestPermissionWithRationale(final Activity ctx, String alertMsg, final String permissionName, final ChangeListener callBack) {

        // Returns silently, without calling the listener, if any argument is missing.
        if (ctx == null || TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(alertMsg) || callBack == null) {
            return;
        }

        // --- 检查上次是不是“拒绝权限”
        if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, permissionName)) {
            // --- 再次 提示后 申请权限
            DialogUtils.showChoiceDialog(ctx, alertMsg, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // --- 申请权限
                    ActivityCompat.requestPermissions(ctx, new String[]{permissionName}, REQUEST_CODE);
                    // Requesting from the dialog stores callBack as singleCallback, so a second
                    // denial goes straight to callBack.onPermissionDenied instead of coming back
                    // here.
                    singleCallback = callBack;
                }
            }, "\u83b7\u53d6", "\u53d6\u6d88", false);
        } else {
            // --- 指导 用户 去设置 打开权限
            String alertMsgV2 = "";
            // When the system would show no rationale, only READ_PHONE_STATE and CALL_PHONE get a
            // notice that leads to settings. For any other permission nothing is shown and the
            // listener is never called.
            if (permissionName.equals(Manifest.permission.READ_PHONE_STATE)) {
                alertMsgV2 = "您已禁止手机状态权限授权，请前往应用权限中勾选允许电话权限后再试";
            } else if (permissionName.equals(Manifest.permission.CALL_PHONE)) {
                alertMsgV2 = "您已禁止打电话，请先到手机应用中勾选允许权限后再试";
            }
            if (!TextUtils.isEmpty(alertMsgV2)) {
                DialogUtils.showNoticeDialog(ctx, alertMsgV2, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's settings page; a change made there is reported to no
                        // listener.
                        openAppSettings(ctx);
                    }
                }, "\u786e\u5b9a", "\u91cd\u8bd5", false, false);
            }
        }
    }

    /**
     * <按请求码申请 Map 中的第一个权限>
     */
    public static void requestPermissions(Activity activity, Map<Integer, String> permissionCodes, MultiPermissionCallback callback) {
        // Only the first entry from the map's iterator is requested, with its key as the request
        // code; which entry that is depends on the map's iteration order. The key is recorded so
        // onRequestPermissionsResult can recognise the result.
        if (activity == null || permissionCodes == null || permissionCodes.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<Integer, String>> iterator = permissionCodes.entrySet().iterator();
        if (pendingRequestCodes == null)
            pendingRequestCodes = new ArrayList<>();
        if (iterator.hasNext()) {
            Map.Entry<Integer, String> data = iterator.next();
            Integer key = data.getKey();
            pendingRequestCodes.add(key);
            ActivityCompat.requestPermissions(activity, new String[]{data.getValue()}, key);
        }
        PermissionUtils.multiCallback = callback;
    }

    /**
     * <当前设备是否 需要 开启权限>
     *
     * @MethodName 是否满足至少6.0系统
     */
    public static boolean needsRuntimePermission(Activity activity) {
        // Returns true only when both the app's target SDK and the device are at API 23 or above.
        // An app targeting 22 on an API 30 device gets false, and checkPermission then grants at
        // once.
        if (activity == null) {
            return false;
        }
        boolean enable = false;
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        int targetSDKVersion = applicationInfo.targetSdkVersion;
        if (targetSDKVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            enable = true;
        }
        return enable;
    }

    /**
     * <检查权限是否被授权>
     *
     * @MethodName 检测权限
     */
    public static boolean hasPermission(Activity activity, String permission) {
        if (activity == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        // Any state other than PERMISSION_DENIED counts as held.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED) {
            return true;
        }
        return false;
    }

    /**
     * <检查权限，未授权则申请>
     */
    public static void checkPermission(final Activity ctx, String permissionName, String alertMsg, ChangeListener listener) {

        if (ctx == null || listener == null || TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(alertMsg)) {
            return;
        }
        if (!needsRuntimePermission(ctx)) {
            // 无需运行时权限 直接通过
            listener.onPermissionGranted();
        } else {
            if (hasPermission(ctx, permissionName)) {
                // 权限已授权
                listener.onPermissionGranted();
            } else {
                // 申请 权限
                // Trace for a denial: the wrapper below receives onPermissionDenied and calls
                // requestPermissionWithRationale, from which the original listener receives the
                // next result directly.
                requestPermission(ctx, permissionName, new ChangeListener(){

                    @Override
                    public void onPermissionGranted() {
                        listener.onPermissionGranted();
                    }

                    @Override
                    public void onPermissionDenied() {
                        requestPermissionWithRationale(ctx, alertMsg, permissionName, listener);
                    }
                });
            }
        }
    }

    /**
     * <检查 是不是 Android10 以上已经 targetSDK 到了 Q>
     */
    public static boolean isTargetSdkAboveQ(Activity ctx) {
        if (ctx == null) {
            return false;
        }
        // True only when both the target SDK and the device are at API 29 or above.
        if (ctx.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        } else {
            return false;
        }
    }

    /**
     * <当前系统是不是 10 及以上的设备>
     */
    public static boolean isAndroid10OrAbove(Activity ctx) {
        if (ctx == null) {
            return false;
        }
        // Gives the same result as isAndroid10Device: the activity is only null-checked, and the
        // device version decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * <Android 10 设备>
     */
    public static boolean isAndroid10Device(Activity ctx) {
        if (ctx == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return false;
    }

    /**
     * <跳转到 App 详情页设置权限>
     */
    static void openAppSettings(Activity activity) {
        try {
            // 打开权限管理详情页
            Intent intent = new Intent();
            // NEW_TASK lets the settings screen start in its own task; if no activity handles the
            // intent, the exception is caught and logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface MultiPermissionCallback {

        void onGranted(int requestCode);

        void onDenied(int requestCode);
    }

    public interface ChangeListener {
        /**
         * <权限成功申请>
         */
        void onPermissionGranted();

        /**
         * <权限被拒绝的回调>
         */
        void onPermissionDenied();
    }

    public static boolean checkPermission(Activity activity, String permission) {
        return hasPermission(activity, permission);
    }

    public static boolean isShakeEnabled(Activity activity) {
        return isAndroid10Device(activity);
    }
}
