/*
 * Writes to Android's log under the fixed tag LSDK at error, info or debug level. String.valueOf
 * turns a null message into "null".
 */
package com.EldaLio.utils;

import android.util.Log;

public class LLog {
    public static final String TAG = "LSDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
