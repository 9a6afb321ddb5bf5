// Stand-in for the Tencent GDT ad-attribution SDK: records each action, sends nothing.
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Actions only go to a list and logcat; the Tencent SDK uploads them.
 */
public class GDTAction {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static String userUniqueId;

    private static void record(String event) {
        events.add(event);
        Log.i("GDTAction", event);
    }

    public static void logAction(String action) {
        record(action);
    }

    public static void logAction(String action, JSONObject params) {
        record(action + " " + params);
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
        record("setUserUniqueId " + id);
    }
}
