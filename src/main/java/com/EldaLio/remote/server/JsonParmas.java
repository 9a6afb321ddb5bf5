/*
 * Builds the JSON body for server requests: each overload fills a HashMap with fixed keys, sets
 * Type to the constant "cy" and wraps the map in a JSONObject.
 */
package com.EldaLio.remote.server;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonParmas {
    public static JSONObject setParmas(Object gid, Object data, Object version){
        HashMap<String,Object> mHashMap = new HashMap<String,Object>();
        mHashMap.put("Gid", gid);
        mHashMap.put("Data", data);
        mHashMap.put("Type", "cy");
        mHashMap.put("Version", version);
        return new JSONObject(mHashMap);
    }

    /**
     * Same as the three-argument form, with an extra Uid key.
     */
    public static JSONObject setParmas(Object gid, Object data, Object version, Object uid){
        HashMap<String,Object> mHashMap = new HashMap<String,Object>();
        mHashMap.put("Gid", gid);
        mHashMap.put("Data", data);
        mHashMap.put("Type", "cy");
        mHashMap.put("Version", version);
        mHashMap.put("Uid", uid);
        return new JSONObject(mHashMap);
    }
}
