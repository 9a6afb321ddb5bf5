/*
 * Static helpers that read package meta-data, version and label, match phone and URL strings
 * against regular expressions, and check connectivity. Several methods are second names for
 * others. Most return "" or false on bad input instead of throwing, while checkNotNull throws on
 * purpose.
 */
package com.EldaLio.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class CommonUtils {

    /** Application meta-data as a String; "" when the context, the meta-data or the key is absent. */
    public static String getMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            // GET_META_DATA is needed, or metaData comes back null. An unknown package raises
            // NameNotFoundException, which the catch below turns into "".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return "";
            }
            Object value = info.metaData.get(key);
            // String.valueOf also accepts non-string entries, so an integer meta-data value of
            // 1001 returns "1001".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMeteData(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getChannelName(Context context, String key) {
        return getMetaData(context, key);
    }

    /** The app's versionName. */
    public static String getChannelCode(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 asks for the basic package info only. A null versionName becomes "".
            String ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return ver == null ? "" : ver;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getGameVer(Context context) {
        return getChannelCode(context);
    }

    public static String getAppName(Context context) {
        try {
            // A null context throws inside the try and gives "".
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isPhoneNumber(String phone) {
        // Requires exactly 11 digits, with 1 first and 3–9 second. For example, "13000000000"
        // passes, while "12000000000" and "+8613000000000" fail.
        return !TextUtils.isEmpty(phone) && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static boolean isMobileNO(String phone) {
        return isPhoneNumber(phone);
    }

    /** True for a plain account name, false for an empty name or a phone number. */
    public static boolean checkUserName(String name) {
        return !TextUtils.isEmpty(name) && !isPhoneNumber(name);
    }

    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && Pattern.matches("^(?i)(https?|ftp|file)://\\S+$", url.trim());
    }

    public static boolean checkURL(String url) {
        return isUrl(url);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network and counts as unavailable.
        return info != null && info.isConnected();
    }

    public static <T> T checkNotNull(T obj) {
        // Throws a NullPointerException with no message. Otherwise it returns the argument so the
        // call can be used inline.
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
