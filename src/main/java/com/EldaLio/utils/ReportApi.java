package com.EldaLio.utils;

import android.content.Context;

import org.json.JSONObject;

/**
 * Mirror of the ad-channel events; the SDK server has no endpoint for them, so they are logged.
 */
class ReportApi {
    void report(Context context, JSONObject data, Object callback, int eventType, int channelId, String channel) {
        DebugLogUtil.log("ReportApi " + channel + " event=" + eventType + " channelId=" + channelId + " data=" + data);
    }
}
