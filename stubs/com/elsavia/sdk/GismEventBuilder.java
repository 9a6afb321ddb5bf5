// Stand-in for the Gism (UC) SDK's event builder: collects an event's name and fields for GismSDK.onEvent.
package com.elsavia.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each factory names one event, setters chain by writing keys into an insertion-ordered map, and
 * build copies the map so later setter calls leave earlier built events unchanged.
 */
public class GismEventBuilder {

    public static class GismEvent {
        final String name;
        final Map<String, Object> params;

        GismEvent(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private final String name;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private GismEventBuilder(String name) {
        this.name = name;
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder level(int level) {
        params.put("level", level);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        params.put("registerSuccess", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        params.put("registerType", type);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        params.put("paySuccess", success);
        return this;
    }

    public GismEventBuilder payAmount(double amount) {
        params.put("payAmount", amount);
        return this;
    }

    public GismEventBuilder payChannelName(String channel) {
        params.put("payChannelName", channel);
        return this;
    }

    public GismEvent build() {
        return new GismEvent(name, new LinkedHashMap<>(params));
    }
}
