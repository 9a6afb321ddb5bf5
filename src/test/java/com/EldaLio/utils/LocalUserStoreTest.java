/*
 * Runs Robolectric checks on two login stores, LocalUserStore and SharedPreUtil, which the
 * assertions expect to share one switch-user list. The tests add, replace and remove entries, read
 * a list written by the older logic, move saved accounts and phones into the list, and save
 * bitmaps with a toast. The list is static state shared across tests, so several tests call
 * saveSwitchUserListToDisk(null) before and after their work. The assertions treat that call as
 * leaving the list empty.
 */
package com.EldaLio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.EldaLio.user.LoginUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalUserStoreTest {

    @Test
    public void aSwitchUserIsKeptOncePerNameWithItsLatestLoginAndCanBeRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        // player01 is saved twice. The expected list has two entries with u123456 first, so a
        // repeated name replaces its older entry, moves to the end and keeps the newer password
        // pw2.
        LocalUserStore.saveSwitchUser(context, new LoginUser("player01", "pw1"));
        LocalUserStore.saveSwitchUser(context, new LoginUser("u123456", "", LoginUser.LoginType.FAST_LOGIN));
        LocalUserStore.saveSwitchUser(context, new LoginUser("player01", "pw2"));

        List<LoginUser> users = LocalUserStore.loadSwitchUsers();
        assertEquals(2, users.size());
        assertEquals("u123456", users.get(0).getName());
        assertEquals(LoginUser.LoginType.FAST_LOGIN, users.get(0).getType());
        assertEquals("player01", users.get(1).getName());
        assertEquals("pw2", users.get(1).getPsw());

        // Removal is by name, so only player01 should remain.
        LocalUserStore.removeSwitchUser("u123456");
        users = LocalUserStore.loadSwitchUsers();
        assertEquals(1, users.size());
        assertEquals("player01", users.get(0).getName());
    }

    @Test
    public void switchUsersAreKeptInAppStorageWhereBothStoresFindThem() {
        Context context = RuntimeEnvironment.getApplication();
        LocalUserStore.saveSwitchUser(context, new LoginUser("player02", "pw3"));
        // The save must not create a SwitchUsers file under baseDir. The entry is then read
        // through SharedPreUtil, and its last entry is the one just saved.
        assertFalse(new File(LocalUserStore.baseDir + "SwitchUsers").exists());
        List<LoginUser> users = SharedPreUtil.readSwitchUsers();
        assertEquals("pw3", users.get(users.size() - 1).getPsw());
        // Writing the list back through SharedPreUtil leaves no file under its path either.
        // LocalUserStore still sees the same number of entries, so the two classes read one shared
        // store.
        SharedPreUtil.saveSwitchUserListToDisk(users);
        assertFalse(new File(SharedPreUtil.path + "SwitchUsers").exists());
        assertEquals(users.size(), LocalUserStore.loadSwitchUsers().size());
        // Empties the list so later tests start without player02.
        SharedPreUtil.saveSwitchUserListToDisk(null);
    }

    @Test
    public void theOldSwitchUserFileIsCarriedOverOnTheFirstRead() {
        SharedPreUtil.saveSwitchUserListToDisk(null);
        // useNewLogic is a static switch. With it false, the list is written the older way; it is
        // switched back on before the reads, which must carry old01 over.
        SharedPreUtil.useNewLogic = false;
        SharedPreUtil.saveSwitchUserListToDisk(Arrays.asList(new LoginUser("old01", "pw0")));
        SharedPreUtil.useNewLogic = true;
        assertEquals("[old01]", names(SharedPreUtil.readSwitchUsers()));
        assertEquals("[old01]", names(LocalUserStore.loadSwitchUsers()));
        SharedPreUtil.saveSwitchUserListToDisk(null);
        // Deletes the older SwitchUsers file under orignalPath so later tests do not carry old01
        // over again.
        new File(SharedPreUtil.orignalPath + "SwitchUsers").delete();
    }

    @Test
    public void savedAccountsMoveToTheSwitchListAndCanBeDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreUtil.saveBoolean(context, "HadReadLocalSwitchAccountFile", true);
        SharedPreUtil.saveSwitchUserListToDisk(null);
        SharedPreUtil.saveLoginAccount(context, "acc01", "pw1");
        SharedPreUtil.saveLoginPhone(context, "13800000009", "123456");
        // The account and the phone login are expected in the switch list in the order they were
        // saved, account first.
        SharedPreUtil.reStoreOldAccountToNewAccount();
        assertEquals("[acc01, 13800000009]", names(SharedPreUtil.readSwitchUsers()));
        SharedPreUtil.saveSwitchUserListToDisk(null);

        // Deleting by name must empty both the account list under key_saveUsers and the phone list
        // under key_saveUsers_of_phone. Each is read back and cast to a List of LoginUser.
        SharedPreUtil.deleteAccountOrPhone("acc01");
        SharedPreUtil.deleteAccountOrPhone("13800000009");
        assertEquals("[]", names((List<LoginUser>) SharedPreUtil.readObject(context, "key_saveUsers")));
        assertEquals("[]", names((List<LoginUser>) SharedPreUtil.readObject(context, "key_saveUsers_of_phone")));
    }

    @Test
    public void screenshotsAreSavedWhenTheirFolderIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The write permission is granted before saving. The test passes only if each helper shows
        // its own message as the latest toast.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        SaveFileToDisk.saveBitmapForSdCard(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "图片已保存到相册");
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        PatchFileUtil.saveBitmapToGallery(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects the names in list order in List.toString form. For example, two users give "[acc01,
     * 13800000009]" and an empty list gives "[]".
     */
    private static String names(List<LoginUser> users) {
        List<String> names = new ArrayList<>();
        for (LoginUser user : users) {
            names.add(user.getName());
        }
        return names.toString();
    }
}
