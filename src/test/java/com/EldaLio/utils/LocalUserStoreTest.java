package com.EldaLio.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.EldaLio.user.LoginUser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalUserStoreTest {

    @Test
    public void aSwitchUserIsKeptOncePerNameWithItsLatestLoginAndCanBeRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        LocalUserStore.saveSwitchUser(context, new LoginUser("player01", "pw1"));
        LocalUserStore.saveSwitchUser(context, new LoginUser("u123456", "", LoginUser.LoginType.FAST_LOGIN));
        LocalUserStore.saveSwitchUser(context, new LoginUser("player01", "pw2"));

        List<LoginUser> users = LocalUserStore.loadSwitchUsers();
        assertEquals(2, users.size());
        assertEquals("u123456", users.get(0).getName());
        assertEquals(LoginUser.LoginType.FAST_LOGIN, users.get(0).getType());
        assertEquals("player01", users.get(1).getName());
        assertEquals("pw2", users.get(1).getPsw());

        LocalUserStore.removeSwitchUser("u123456");
        users = LocalUserStore.loadSwitchUsers();
        assertEquals(1, users.size());
        assertEquals("player01", users.get(0).getName());
    }
}
