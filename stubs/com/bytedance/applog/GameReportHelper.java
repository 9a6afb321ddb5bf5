// Stand-in for the ByteDance AppLog game-event helper: records each event, sends nothing.
package com.bytedance.applog;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each call only appends a space-joined line to events and logcat; the real helper reports through
 * AppLog.
 */
public class GameReportHelper {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    static void record(String event) {
        events.add(event);
        Log.i("AppLog", event);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        record("register " + method + " " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        record("login " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        record("purchase " + type + " " + name + " " + id + " " + num + " " + channel + " "
                + currency + " " + isSuccess + " " + amount);
    }
}
