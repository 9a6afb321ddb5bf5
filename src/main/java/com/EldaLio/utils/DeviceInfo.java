/*
 * Reads device and network values from one application context, which is taken when the object is
 * built. Each getter stands alone and can be called in any order. getUuid and getMac catch any
 * exception and return an empty string. The Build-based getters read static fields directly.
 */
package com.EldaLio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.EldaLio.common.LApplication;

/**
 * Device fields sent with the requests, read from the application context.
 */
public class DeviceInfo {
    /**
     * Fixed at construction, so later changes to what LApplication returns are not seen by this
     * object.
     */
    private final Context context;

    public DeviceInfo() {
        this.context = LApplication.getAppContext();
    }

    public String getUuid() {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "" when the Wi-Fi service or its connection info is absent, or when any call throws;
     * otherwise it returns whatever the connection info reports.
     */
    public String getMac() {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public String getSerialId() {
        return Build.SERIAL;
    }

    public String getImei1() {
        return TelephonyInfo.getInstance(context).getImeiSIM1();
    }

    public String getImei2() {
        return TelephonyInfo.getInstance(context).getImeiSIM2();
    }

    public String getSystemId() {
        return Build.VERSION.RELEASE;
    }

    public String getSystemInfo() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * Joined as width*height in pixels; for example, a 1080 by 2340 display gives "1080*2340".
     */
    public String getScreen() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * Three outcomes: "none" when there is no connectivity service, no active network, or the
     * network is not connected; "wifi" for a Wi-Fi network; "mobile" for every other connected
     * type, ethernet included.
     */
    public String getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
