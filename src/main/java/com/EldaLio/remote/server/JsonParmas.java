package com.EldaLio.remote.server;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonParmas {
    public static JSONObject setParmas(Object object, Object data, Object version){
        HashMap<String,Object> mHashMap = new HashMap<String,Object>();
        mHashMap.put("Gid", object);
        mHashMap.put("Data", data);
        mHashMap.put("Type", "cy");
        mHashMap.put("Version", version);
        JSONObject reqJsonObject = new JSONObject(mHashMap);
        return reqJsonObject;
    }

    public static JSONObject setParmas(Object object, Object data, Object version, Object uid){
        HashMap<String,Object> mHashMap = new HashMap<String,Object>();
        mHashMap.put("Gid", object);
        mHashMap.put("Data", data);
        mHashMap.put("Type", "cy");
        mHashMap.put("Version", version);
        mHashMap.put("Uid", uid);
        JSONObject reqJsonObject = new JSONObject(mHashMap);
        return reqJsonObject;
    }
}
