// Stand-in for the Kwai (Kuaishou) ad-attribution SDK: records each event, sends nothing.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {

    public interface OAIDListener {
        void OnOAIDValid(String oaid);
    }

    /**
     * Each call's text lands in this public list and in logcat; the real Kwai SDK reports these
     * events to Kuaishou's servers and has no such list.
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static OAIDListener oaidListener;

    private static void record(String event) {
        events.add(event);
        Log.i("TurboAgent", event);
    }

    public static void init(Context context, String appId, String appName, String channel, String oaid) {
        record("init " + appId + " " + appName + " " + channel + " " + oaid);
    }

    public static void onAppActive() {
        record("onAppActive");
    }

    public static void onPageResume(Activity activity) {
        record("onPageResume " + activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        record("onPagePause " + activity.getClass().getName());
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onPay(double amount) {
        record("onPay " + amount);
    }

    // The host has no OAID provider, so the listener is told at once that the OAID is empty.
    public static void registerOAIDListener(Context context, OAIDListener listener) {
        record("registerOAIDListener");
        oaidListener = listener;
        if (listener != null) {
            listener.OnOAIDValid("");
        }
    }

    public static void unRegisterOAIDListener() {
        record("unRegisterOAIDListener");
        oaidListener = null;
    }
}
