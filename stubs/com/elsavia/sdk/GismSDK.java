// Stand-in for the Gism (UC) ad-attribution SDK: records each event, sends nothing.
package com.elsavia.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GismSDK {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String event) {
        events.add(event);
        Log.i("GismSDK", event);
    }

    public static void onLaunchApp() {
        record("launchApp");
    }

    public static void onEvent(GismEventBuilder.GismEvent event) {
        record(event.toString());
    }
}
