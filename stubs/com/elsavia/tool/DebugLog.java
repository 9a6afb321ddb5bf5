// Stand-in for the Gism SDK's debug logger: writes to logcat.
package com.elsavia.tool;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "UsageTracker";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }
}
