/*
 * Starts AppActivity, registers five Lua handler ids with UserSdkHelper, then fires a login result
 * and a switch result. Each handler's JSON strings are then read back from the calls map of
 * Cocos2dxLuaJavaBridge.
 */
package com.zalnetec.userSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalnetec.AppActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSdkHelperTest {

    @Test
    public void registeredLuaFunctionsReceiveLoginAndSwitchResultsAsJson() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Ids 11 to 15 are the handlers. As the assertions expect, login results go to 11 and
        // switch results to 12.
        UserSdkHelper.registerLuaFunc(11, 12, 13, 14, 15);

        UserSdkHelper.onLogin(0, "100200", "token1", "登录成功");
        UserSdkHelper.onSwitch(0, "100201", "token2", "", new JSONObject().put("channel", "184"));
        // Drains the main looper so any posted deliveries run before the recorded calls are read.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject login = new JSONObject(Cocos2dxLuaJavaBridge.calls.get(11).get(0));
        assertEquals(0, login.getInt("status"));
        assertEquals("100200", login.getString("userId"));
        assertEquals("token1", login.getString("token"));
        assertEquals("登录成功", login.getString("msg"));
        assertEquals(1, Cocos2dxLuaJavaBridge.calls.get(11).size());
        JSONObject change = new JSONObject(Cocos2dxLuaJavaBridge.calls.get(12).get(0));
        assertEquals("100201", change.getString("userId"));
        // The ext object is expected as a JSON string inside the result, not as a nested object.
        assertEquals("{\"channel\":\"184\"}", change.getString("ext"));
        // Handler 13 must never be called by a login or a switch.
        assertNull(Cocos2dxLuaJavaBridge.calls.get(13));
    }
}
