/*
 * Lazily builds one cached record of the phone identifiers (two IMEI slots and the MEID) and
 * returns that same record on every later call. The identifiers are read only when
 * READ_PHONE_STATE is granted to LSDK's activity and PermissionsUtil.isTargetVersionAboveTen
 * returns false; otherwise the fields stay null. From Android O it uses getImei and getMeid; on
 * older versions it calls getDeviceId(int) by reflection for slots 0, 1 and 2.
 */
package com.EldaLio.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.EldaLio.sdk.LSDK;

import java.lang.reflect.Method;

public final class TelephonyInfo {

    private static TelephonyInfo telephonyInfo;
    private String imeiSIM1;
    private String imeiSIM2;
    private String meid;

    /**
     * Looks up a method with the given name taking one int on the runtime TelephonyManager class
     * and invokes it with slotID. Any failure, including a missing method or a permission error,
     * becomes GeminiMethodNotFoundException. A null result gives null.
     */
    private static String getDeviceIdBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
        String deviceId = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getSimID = telephonyClass.getMethod(predictedMethodName, parameter);
            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            Object ob_phone = getSimID.invoke(telephonyManager, obParameter);
            if (ob_phone != null) {
                deviceId = ob_phone.toString();
            }
        } catch (Exception e) {
            throw new GeminiMethodNotFoundException(predictedMethodName);
        }
        return deviceId;
    }

    public static TelephonyInfo getInstance(Context context) {

        // The instance is cached even when the permission check fails, so later calls return that
        // same empty record even after the permission is granted.
        if (telephonyInfo == null) {
            telephonyInfo = new TelephonyInfo();
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (PermissionsUtil.checkSelfPermission(LSDK.getInstance().mActivity, Manifest.permission.READ_PHONE_STATE)) {

                if (!PermissionsUtil.isTargetVersionAboveTen(LSDK.getInstance().mActivity)) {
                    // Sets an initial value; if a later read throws, the catch block sets both
                    // slots to this same getDeviceId value.
                    telephonyInfo.imeiSIM1 = telephonyManager.getDeviceId();
                    telephonyInfo.imeiSIM2 = null;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            telephonyInfo.imeiSIM1 = telephonyManager.getImei();
                            telephonyInfo.imeiSIM2 = telephonyManager.getImei(1);
                            telephonyInfo.meid = telephonyManager.getMeid();
                        } else {
                            telephonyInfo.imeiSIM1 = getDeviceIdBySlot(context, "getDeviceId", 0);
                            telephonyInfo.imeiSIM2 = getDeviceIdBySlot(context, "getDeviceId", 1);
                            telephonyInfo.meid  = getDeviceIdBySlot(context, "getDeviceId", 2);
                        }
                    } catch (Exception e) {
                        telephonyInfo.imeiSIM1 = telephonyManager.getDeviceId();
                        telephonyInfo.imeiSIM2 = telephonyManager.getDeviceId();
                    }
                }
            }
        }

        return telephonyInfo;
    }


    public String getImeiSIM1() {
        return imeiSIM1;
    }

    public String getImeiSIM2() {
        return imeiSIM2;
    }

    private TelephonyInfo() {
    }

    private static class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }
}
