/*
 * Covers two flows after a GameSdk login. First, a request answered as forced offline must log the
 * game out once, show the reason toast and take the float ball off the window. Second, OnLineUser
 * must send the online-time report again for a role saved after shutDown. Results are read back
 * from listeners, Robolectric shadows and the roles the test server received.
 */
package com.EldaLio.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.EldaLio.Backend;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.point.FloatWindow;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.user.UserManager;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ForcedOfflineTest {

    /** A request answered "forced offline" (code 3) removes the ball, tells the player why and
     *  logs the game out through its UserApiListenerInfo. */
    @Test
    public void forcedOfflineLogsTheGameOut() {
        Activity game = Backend.gameSdkLogin("offplayer", "secret01", null);
        final List<Object> logouts = new ArrayList<>();
        GameSdk.getInstance().setUserApiListener(new UserApiListenerInfo() {
            public void onLogout(Object message) {
                logouts.add(message);
            }
        });
        // Naming the logged-in uid in backend.offline makes the server answer that user's next
        // request as forced offline; the submitExtraData call below is that request.
        System.setProperty("backend.offline", UserManager.getInstance().getUser().getUid());
        ExtraDataInfo scene = new ExtraDataInfo();
        scene.setScene_Id("selectServer");
        GameSdk.getInstance().submitExtraData(game, scene);
        Backend.settle();

        assertEquals(1, logouts.size());
        assertTrue(ShadowToast.showedToast("您的账号已在其他设备登录"));
        // Every view still attached to the game activity's window manager is checked, so any
        // FloatWindow left behind fails the test.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            assertFalse("ball removed", v instanceof FloatWindow);
        }
    }

    /** After shutDown, a role saved anew reports its online time again. */
    @Test
    public void onlineTimeReportedAgainAfterShutDown() {
        Activity game = Backend.gameSdkLogin("onlineplayer", "secret01", null);
        int onLineTime = GlobalConfig.onLineTime;
        // A five-second interval keeps the report within reach of one settle. The old value is
        // saved first and put back afterwards, since GlobalConfig is static.
        GlobalConfig.onLineTime = 5;
        OnLineUser.getInstance().setContext(game);
        OnLineUser.getInstance().saveOnLineRoleInfo("1", "1服", "r1", "hero", "onlineplayer");
        // shutDown comes between the two saves, so the second save, of role r2, tests that
        // reporting starts again.
        OnLineUser.getInstance().shutDown();
        Backend.settle();
        OnLineUser.getInstance().saveOnLineRoleInfo("1", "1服", "r2", "hero", "onlineplayer");
        Backend.settle();
        OnLineUser.getInstance().resetAlreadySave();
        GlobalConfig.onLineTime = onLineTime;
        boolean reported = false;
        for (JsonObject role : Backend.server().roles()) {
            // The |= keeps reported true once any recorded role has Id r2, whatever its position
            // in the list.
            reported |= role.get("Id").getAsString().equals("r2");
        }
        assertTrue(reported);
    }
}
