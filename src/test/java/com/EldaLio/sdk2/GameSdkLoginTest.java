package com.EldaLio.sdk2;

import static com.EldaLio.Backend.next;
import static com.EldaLio.Backend.settle;
import static com.EldaLio.Backend.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.EldaLio.Backend;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSdkLoginTest {
    private final List<String> logins = new ArrayList<>();
    private Activity game;

    @Before
    public void initGame() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSdk.getInstance().initWithAppIds(game, "YOUR_APP_ID", "YOUR_APP_KEY", new InitListener() {
            public void initSuccess(String msg) {}
            public void fail(String msg) {}
        });
        settle();
    }

    private void login() {
        GameSdk.getInstance().login(game, new LoginListener() {
            public void loginSuccess(Object message) { logins.add(((LoginMessageInfo) message).getUserName()); }
            public void fail(String msg) { logins.add("fail:" + msg); }
        });
        settle();
    }

    private static void type(Object screen, String id, String text) {
        android.view.View field = view(screen, id);
        if (field instanceof TextView) {
            ((TextView) field).setText(text);
        } else try { // the popup edit texts are layouts with a setText(String)
            field.getClass().getMethod("setText", String.class).invoke(field, text);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void click(Object screen, String id) {
        view(screen, id).performClick();
        settle();
    }

    /** First login on the v1 screens of LoginActivity: phone + SMS code, then one-key register. */
    @Test
    public void firstLoginOnLoginActivityReachesGame() {
        login();
        Activity screen = next();
        type(screen, "l_frg_login_phone_type_phone_num", "13800000001");
        click(screen, "l_frg_login_phone_type_fetch_verify_code");
        type(screen, "l_frg_login_phone_type_verify_code", Backend.server().smsCode("13800000001"));
        click(screen, "l_frg_login_enter_game");
        assertEquals("[13800000001]", logins.toString());

        login();
        screen = next();
        click(screen, "l_frg_login_fast_register");
        String name = ((TextView) view(screen, "userNameET")).getText().toString();
        click(screen, "oneKeyLoginBtn");
        assertEquals("[13800000001, " + name + "]", logins.toString());
    }
}
