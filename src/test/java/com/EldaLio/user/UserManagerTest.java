/*
 * Saves a user through the UserManager singleton, clears it, reads it back, and checks every field
 * and that no Lgame/User file exists on external storage.
 */
package com.EldaLio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void theSavedUserIsReadBackFromItsFile() {
        UserManager.getInstance().saveUser("player01", "pw123456", "100200");
        // readUser is called only after cleanUser, so the assertions below expect the saved fields
        // to survive the clean.
        UserManager.getInstance().cleanUser();

        User user = UserManager.getInstance().readUser();

        assertEquals("player01", user.getUserName());
        assertEquals("pw123456", user.getPwd());
        assertEquals("100200", user.getUid());
        assertTrue(user.isLogin());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Lgame/User").exists());
    }
}
