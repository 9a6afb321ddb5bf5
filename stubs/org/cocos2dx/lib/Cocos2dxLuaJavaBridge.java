// Stand-in for the Cocos2d-x Lua bridge: keeps each string handed to a Lua function id so the host can read it.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {

    public static final Map<Integer, List<String>> calls = new HashMap<>();

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d("Cocos2dxLuaJavaBridge", luaFunctionId + " <- " + value);
        List<String> values = calls.get(luaFunctionId);
        if (values == null) {
            values = new ArrayList<>();
            calls.put(luaFunctionId, values);
        }
        values.add(value);
        return 0;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        calls.remove(luaFunctionId);
        return 0;
    }
}
