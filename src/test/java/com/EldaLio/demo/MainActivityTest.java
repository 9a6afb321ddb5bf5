package com.EldaLio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.EldaLio.Backend;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The demo's buttons against the v1 core, the channel SDK stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
        System.setProperty("s602.userName", "demo_player");
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        return activity;
    }

    private static void click(MainActivity activity, String id) {
        activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
        Backend.settle();
    }

    /** Init, then login; the game's login listener has set mUid. */
    private static MainActivity loggedIn() {
        MainActivity activity = start();
        click(activity, "button1");
        click(activity, "button3");
        assertFalse(activity.mUid.isEmpty());
        return activity;
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void initShowsSuccessToast() {
        MainActivity activity = start();
        click(activity, "button1");
        assertEquals("初始化成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginHandsChannelUserToGame() {
        MainActivity activity = loggedIn();
        assertTrue(logs("ll").contains("登录结果demo_player|uid:" + activity.mUid));
    }

    @Test
    public void roleDataReachesServerAndChannel() {
        MainActivity activity = loggedIn();
        click(activity, "button2");
        assertTrue(logs("SDK602").contains("submitRoleInfo: S6RoleInfo{roleId=123, roleLevel=123, roleName=123, zoneId=123, submitType="
                + com.ma.s602.sdk.common.S6SubmitType.LOGIN_GAME + "}"));
        boolean saved = false;
        for (JsonObject role : Backend.server().roles()) {
            saved |= role.get("userCode").getAsString().equals(activity.mUid) && role.get("Id").getAsString().equals("123");
        }
        assertTrue(saved);
    }

    @Test
    public void realNameStatusReachesGame() {
        MainActivity activity = loggedIn();
        click(activity, "button5");
        assertTrue(logs("669_").contains("realName: 0"));
    }

    @Test
    public void logoutTellsGameAndLogsInAgain() {
        MainActivity activity = loggedIn();
        int logins = logs("ll").size();
        click(activity, "button7");
        assertEquals(logins + 1, logs("ll").size());
        assertTrue(com.EldaLio.common.Lgame.getLoginState());
    }

    @Test
    public void lifecycleReachesChannelSdk() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        List<String> calls = logs("SDK602");
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, calls.contains(call));
        }
    }
}
