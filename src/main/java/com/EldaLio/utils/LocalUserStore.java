/*
 * Persists login accounts and simple settings in two places: the private SharedPreferences file
 * "config", and a SwitchUsers file in the app's internal files directory. Objects kept in
 * preferences go through Java serialization, then uppercase hex via bytesToHex, then Base64;
 * getObjectPref undoes the same chain with hexToBytes. The SwitchUsers file holds a Base64-encoded
 * Gson JSON list of LoginUser, and every change to it is a full load, edit and rewrite. Legacy
 * account lists under KEY_SAVE_USERS and KEY_SAVE_USERS_OF_PHONE are edited in place or copied
 * into that file by migrateLegacyUsers, and the short methods at the end only forward to the
 * helpers above them.
 */
package com.EldaLio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.LApplication;
import com.EldaLio.module.login.fragment2.LoginActionCompatible;
import com.EldaLio.user.LoginUser;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocalUserStore {
    private static final String PREFS_NAME = "config";
    private static final String KEY_SAVE_USERS = "key_saveUsers";
    private static final String KEY_SAVE_USERS_OF_PHONE = "key_saveUsers_of_phone";
    /**
     * Computed once at class initialisation from the external storage root plus the package name,
     * with a trailing slash; only saveStringListToDisk writes under it.
     */
    protected static String baseDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/"
            + LApplication.getAppContext().getPackageName()
            + "/";
    private static String switchUsersFileName = "SwitchUsers";
    /**
     * Both static paths call LApplication.getAppContext() while the class initialises, so the
     * application context must already be available the first time any member of this class is
     * used.
     */
    private static String switchUsersDir = LApplication.getAppContext().getFilesDir().getAbsolutePath() + "/";


    /**
     * All preference getters read the same private "config" file and return the default when the
     * key is absent.
     */
    public static int getIntPref(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(key, defValue);
    }

    /**
     * The Long default is unboxed for getLong, so a null defValue throws NullPointerException.
     */
    public static Long getLongPref(Context context, String key, Long defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(key, defValue);
    }

    /**
     * Returns the deserialized object, or null when the key is absent, holds an empty string (as
     * clearStringPref leaves it), or the stream or class lookup fails; callers cast the result to
     * the type they stored with putObjectPref.
     */
    public static Object getObjectPref(Context context, String key) {
        Object model = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                String userTemp = prefs.getString(key, "");
                if (!TextUtils.isEmpty(userTemp)) {
                    // Base64 解码后再按十六进制还原为字节
                    String hexTemp = Base64Codec.decode(userTemp);
                    byte byteDataUserTemp[] = LocalUserStore.hexToBytes(hexTemp);
                    ByteArrayInputStream bais = new ByteArrayInputStream(byteDataUserTemp);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    model = ois.readObject();
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String getStringPref(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

    /**
     * 将字节型数据转为十六进制String类型数据
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte is masked with 0xFF to get 0 to 255, then written as two uppercase hex digits
        // with a leading zero when needed: byte -1 gives "FF", byte 10 gives "a", padded to "0A".
        // Null input gives null and an empty array gives an empty string.
        if (bytes == null) {
            return null;
        }
        if (bytes.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Returns null when the SwitchUsers file does not exist or an IOException occurs while
     * reading; otherwise the lines are joined without separators, Base64-decoded and parsed by
     * Gson.
     */
    public static List<LoginUser> loadSwitchUsers() {
        File file = null;
        List<LoginUser> list = null;
        BufferedReader br = null;
        try {
            file = new File(switchUsersDir + switchUsersFileName);
            if (!file.exists()) {
                return null;
            }
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            StringBuffer sb = new StringBuffer();
            String line = null;
            if (br != null) {
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                line = sb.toString();
                line = Base64Codec.decode(line);
                // Gson needs the Type from LoginUserListType because a List's element type is
                // erased at runtime and cannot be passed as a plain Class.
                Type type = new LoginUserListType().getType();
                Gson gson = new Gson();
                list = gson.fromJson(line, type);
            }
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public static void requestStoragePermission(final Activity context, PermissionUtils.ChangeListener changeListener) {
        // Does nothing when either argument is null; otherwise the listener is wrapped in
        // PermissionCallbackAdapter and PermissionUtils handles the WRITE_EXTERNAL_STORAGE request
        // together with the message text passed here.
        if (context == null || changeListener == null) {
            return;
        }
        PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, "拒绝该权限，下次打开游戏将无法获取登录账号，需重新输入账号进行登录", new PermissionCallbackAdapter(changeListener));
    }

    public static void saveSwitchUser(Context context, LoginUser loginUser) {
        // Replace-or-append on the SwitchUsers file. An entry with the same name is replaced only
        // when the new user has a non-empty name and either a non-empty password or FAST_LOGIN
        // type, and the replacement moves to the end. Example: [A, B] plus A with a password
        // becomes [B, A]; A with no password and ACCOUNT_PWD type gives [A, B, A].
        if (context == null || loginUser == null) {
            return;
        }
        List<LoginUser> list = loadSwitchUsers();
        boolean hasSaved = false;
        if (list != null && list.size() > 0) {
            for (LoginUser saveUser : list) {
                String userName = loginUser.getName();
                String userPsw = loginUser.getPsw();
                LoginUser.LoginType type = loginUser.getType();
                if (!TextUtils.isEmpty(userName) && (!TextUtils.isEmpty(userPsw) || LoginUser.LoginType.FAST_LOGIN == type) && userName.equals(saveUser.getName())) {
                    hasSaved = true;
                    // The break right after remove keeps the for-each loop from touching its
                    // iterator again, which would throw ConcurrentModificationException.
                    list.remove(saveUser);
                    list.add(loginUser);
                    saveSwitchUsers(list);
                    break;
                }
            }
        }
        // A new user, or one that failed the replace test, is appended; a missing file starts a
        // fresh list.
        if (!hasSaved) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(loginUser);
            saveSwitchUsers(list);
        }
    }

    public static void putBooleanPref(Context context, String key, Boolean value) {
        // Preference writers use commit, so the write has finished before the method returns; a
        // null Boolean value throws when unboxed.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    public static void putObjectPref(Context context, String key, Object model) {
        // model has to be Serializable: a NotSerializableException is an IOException, gets printed
        // here, and nothing is stored. Example chain: serialized bytes AC ED become the text
        // "ACED", and the Base64 of those four characters is what goes into the preference.
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(model);
            byte[] bytes = baos.toByteArray();
            byte[] zbyte = LocalUserStore.bytesToHex(bytes).getBytes();
            String userTemp = Base64Codec.encode(zbyte);
            editor.putString(key, userTemp);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    private static void writeTextFile(String filePath, String contect) throws IOException {
        // A FileOutputStream opened this way truncates any existing file, so each call replaces
        // the whole content; the text is encoded with the platform default charset.
        FileOutputStream os = new FileOutputStream(filePath);
        os.write(contect.getBytes());
        os.flush();
        os.close();
    }

    public static void saveSwitchUsers(List<LoginUser> list) {
        // A null list deletes the SwitchUsers file; an empty list is still written, since Gson
        // produces "[]" for it. The directory is created first when missing, and write failures
        // are only logged.
        if (list != null) {
            Gson gson = new Gson();
            String s = gson.toJson(list);
            if (!TextUtils.isEmpty(s)) {
                String jsonString = Base64Codec.encode(s.getBytes());
                if (!new File(switchUsersDir).exists()) {
                    new File(switchUsersDir).mkdirs();
                }
                String filePath = switchUsersDir + switchUsersFileName;
                try {
                    LocalUserStore.writeTextFile(filePath, jsonString);
                } catch (IOException e) {
                    e.printStackTrace();
                    DebugLogUtil.logMessage("SharedPreUtil.saveSwitchUserListToDisk 异常 --> "
                            + e.getMessage());
                }
            }
        } else {
            String filePath = switchUsersDir + switchUsersFileName;
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveStringListToDisk(List<String> list, String fileName) {
        // Same Base64-over-JSON format as the SwitchUsers file, but written to baseDir plus
        // fileName on external storage; loadStringListFromDisk reads it back given that full path.
        if (TextUtils.isEmpty(fileName) || list == null) {
            return;
        }
        Gson gson = new Gson();
        String s = gson.toJson(list);
        if (!TextUtils.isEmpty(s)) {
            String jsonString = Base64Codec.encode(s.getBytes());
            if (!new File(baseDir).exists()) {
                new File(baseDir).mkdirs();
            }
            String filePath = baseDir + fileName;
            try {
                LocalUserStore.writeTextFile(filePath, jsonString);
            } catch (IOException e) {
                Log.e("保存出错", "SharedPreUtil.saveListStringToDisk 异常 --> " + e.getMessage());
            }
        }
    }

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }

    public static byte[] hexToBytes(String hexString) {
        // Upper-casing first lets lower-case digits decode; odd length or any non-hex character
        // returns null, and an empty string gives an empty array.
        hexString = hexString.toUpperCase();
        hexString = hexString.trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte result[] = new byte[hexString.length() / 2];
        // Each pass consumes two characters: i points at the high digit, is incremented to the low
        // digit, and i / 2 is the output index. Letters subtract '7' (55), so 'A' (65) becomes 10.
        // Example "0A": j = 0, k = 10, result[0] = 10; "FF" gives 255, stored as byte -1.
        for (int i = 0; ; i++) {
            if (i >= hexString.length())
                return result;
            int j = hexString.charAt(i);
            if ((j >= '0') && (j <= '9')) {
                j -= '0';
            } else if ((j >= 'A') && (j <= 'F')) {
                j -= '7';
            } else {
                return null;
            }
            i++;
            int k = hexString.charAt(i);
            if ((k >= '0') && (k <= '9')) {
                k -= '0';
            } else if ((k >= 'A') && (k <= 'F')) {
                k -= '7';
            } else {
                return null;
            }
            result[(i / 2)] = (byte) (j * 16 + k);
        }

    }


    //旧版本保存的用户数据迁移到切换账号列表
    public static void migrateLegacyUsers() {
        // Legacy account-password users are tagged ACCOUNT_PWD and appended after whatever the
        // SwitchUsers file already holds, without merging by name.
        List<LoginUser> list_account = (List<LoginUser>) getObjectPref(LApplication.getAppContext(), KEY_SAVE_USERS);
        if (list_account != null && list_account.size() > 0) {
            List<LoginUser> tempList = new ArrayList<LoginUser>();
            for (LoginUser loginUser : list_account) {
                loginUser.setType(LoginUser.LoginType.ACCOUNT_PWD);//游戏账号登录
                tempList.add(loginUser);
            }
            List<LoginUser> allsave = loadSwitchUsers();//原存储的账号
            if (allsave == null) {
                allsave = new ArrayList<LoginUser>();
            }
            allsave.addAll(tempList);
            saveSwitchUsers(allsave);
            // Clearing the preference after the write keeps a later call from appending the same
            // accounts again.
            clearStringPref(LApplication.getAppContext(), KEY_SAVE_USERS);
        }
        // Phone users are tagged PHONE_CODE; the file is loaded again so it already contains the
        // accounts migrated above.
        List<LoginUser> list_phone = (List<LoginUser>) getObjectPref(LApplication.getAppContext(), KEY_SAVE_USERS_OF_PHONE);
        if (list_phone != null && list_phone.size() > 0) {
            List<LoginUser> tempList = new ArrayList<LoginUser>();
            for (LoginUser loginUser : list_phone) {
                loginUser.setType(LoginUser.LoginType.PHONE_CODE);//手机验证码登录
                tempList.add(loginUser);
            }
            List<LoginUser> allsave = loadSwitchUsers();//原存储的账号
            if (allsave == null) {
                allsave = new ArrayList<LoginUser>();
            }
            allsave.addAll(tempList);
            saveSwitchUsers(allsave);
            clearStringPref(LApplication.getAppContext(), KEY_SAVE_USERS_OF_PHONE);
        }
    }

    public static void clearStringPref(Context context, String key) {
        // Writes an empty string rather than removing the key; getObjectPref treats that empty
        // value as absent and returns null.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, "");
        editor.commit();
    }

    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLongPref(Context context, String key, Long value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void removeSwitchUser(String userName) {
        // Removes only the first SwitchUsers entry whose name matches, and rewrites the file only
        // when one was removed.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        List<LoginUser> list = loadSwitchUsers();
        boolean hasRemove = false;
        if (list != null && list.size() > 0) {
            for (LoginUser loginUser : list) {
                if (loginUser.getName().equals(userName)) {
                    list.remove(loginUser);
                    hasRemove = true;
                    break;
                }
            }
        }
        if (hasRemove) {
            saveSwitchUsers(list);
        }
    }

    public static List<String> loadStringListFromDisk(Context context, String filePath) {
        // context is not used; filePath is the full path, such as baseDir plus fileName for lists
        // written by saveStringListToDisk. Returns null when the file is missing or reading fails.
        File file = new File(filePath);
        BufferedReader br = null;
        List<String> retList = null;
        if (file.exists()) {
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath))));
                StringBuffer sb = new StringBuffer();
                String line = null;
                if (br != null) {
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    line = sb.toString();
                    line = Base64Codec.decode(line);
                    Type type = new StringListType().getType();
                    Gson gson = new Gson();
                    retList = gson.fromJson(line, type);
                }

            } catch (FileNotFoundException e) {
                // 读取失败时返回 null
            } catch (IOException e) {
                // 读取失败时返回 null
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return retList;
    }

    public static void updateSavedUserPassword(Context context, String userName, String password) {
        // Works on the legacy KEY_SAVE_USERS preference list, not the SwitchUsers file. A matching
        // name is replaced by a fresh LoginUser built from the name and new password and moved to
        // the end; an unknown name is appended.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return;
        }
        List<LoginUser> list = (List<LoginUser>) getObjectPref(context, KEY_SAVE_USERS);
        boolean hasSaved = false;
        if (list != null && list.size() > 0) {
            for (LoginUser saveUser : list) {
                if (saveUser.getName().equals(userName)) {
                    hasSaved = true;
                    LoginUser updateUser = new LoginUser(saveUser.getName(),
                            password);
                    // Breaking right after remove keeps the for-each iterator from being used
                    // again on the modified list.
                    list.remove(saveUser);
                    list.add(updateUser);
                    putObjectPref(context, KEY_SAVE_USERS, list);
                    break;
                }
            }
        } else {
            list = new ArrayList<LoginUser>();
        }
        if (!hasSaved) {
            LoginUser newUser = new LoginUser(userName, password);
            list.add(newUser);
            putObjectPref(context, KEY_SAVE_USERS, list);
        }
    }

    public static void removeSavedUser(String userName) {
        // Removes the first entry with this name from each legacy preference list independently,
        // saving each list only when it changed.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        List<LoginUser> list = (List<LoginUser>) getObjectPref(LApplication.getAppContext(), KEY_SAVE_USERS);
        if (list != null && list.size() > 0) {
            int count = list.size();
            // count is taken before the loop, but the break right after remove means no index past
            // the shortened list is read.
            for (int i = 0; i < count; i++) {
                LoginUser user = list.get(i);
                String name = user.getName();
                if (!TextUtils.isEmpty(name) && userName.equals(name)) {
                    list.remove(user);
                    putObjectPref(LApplication.getAppContext(), KEY_SAVE_USERS, list);
                    break;
                }
            }
        }
        List<LoginUser> phoneList = (List<LoginUser>) getObjectPref(LApplication.getAppContext(), KEY_SAVE_USERS_OF_PHONE);
        if (phoneList != null && phoneList.size() > 0) {
            int count = phoneList.size();
            for (int j = 0; j < count; j++) {
                LoginUser user = phoneList.get(j);
                String name = user.getName();
                if (!TextUtils.isEmpty(name) && userName.equals(name)) {
                    phoneList.remove(user);
                    putObjectPref(LApplication.getAppContext(), KEY_SAVE_USERS_OF_PHONE, phoneList);
                    break;
                }
            }
        }
    }

    public static void saveOrUpdatePhoneUser(Context context, String userName, String password) {
        // Keeps KEY_SAVE_USERS_OF_PHONE holding one entry per name with the latest password. A
        // missing or empty list is created with this user; a matching name with a different
        // password is replaced and moved to the end; the same name and password change nothing.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return;
        }
        List<LoginUser> list = (List<LoginUser>) getObjectPref(context, KEY_SAVE_USERS_OF_PHONE);
        if (list != null && list.size() > 0) {
            for (LoginUser saveUser : list) {
                if (saveUser.getName().equals(userName) && !saveUser.getPsw().equals(password)) {
                    LoginUser updateUser = new LoginUser(saveUser.getName(),
                            password);
                    list.remove(saveUser);
                    list.add(updateUser);
                    putObjectPref(context, KEY_SAVE_USERS_OF_PHONE, list);
                    break;
                }
            }
        } else {
            list = new ArrayList<LoginUser>();
            list.add(new LoginUser(userName, password));
            putObjectPref(context, KEY_SAVE_USERS_OF_PHONE, list);
        }
        // The second pass appends only when no entry has the name, because a match breaks with
        // noSaved false. Example: [A] plus B leaves the first loop without a change, ends here
        // with noSaved true and saves [A, B].
        if (list != null && list.size() > 0) {
            boolean noSaved = false;
            for (LoginUser saveUser : list) {
                if (saveUser.getName().equals(userName)) {
                    noSaved = false;
                    break;
                } else {
                    noSaved = true;
                }
            }
            if (noSaved) {
                list.add(new LoginUser(userName, password));
                putObjectPref(context, KEY_SAVE_USERS_OF_PHONE, list);
            }
        }
    }

    /**
     * readUsers and getLoginUsers both return the SwitchUsers file list, or null when it is absent
     * or unreadable.
     */
    public static List<LoginUser> readUsers() {
        return loadSwitchUsers();
    }

    public static List<LoginUser> getLoginUsers() {
        return loadSwitchUsers();
    }

    /**
     * saveUsers writes the SwitchUsers file; a null list deletes it.
     */
    public static void saveUsers(List<LoginUser> list) {
        saveSwitchUsers(list);
    }

    /**
     * Removes the name from the legacy preference lists only; the SwitchUsers file is left as it
     * is.
     */
    public static void removeUser(String userName) {
        removeSavedUser(userName);
    }

    /**
     * remove and clearUsers both blank the string under key instead of deleting it.
     */
    public static void remove(Context context, String key) {
        clearStringPref(context, key);
    }

    public static void clearUsers(Context context, String key) {
        clearStringPref(context, key);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getIntPref(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        putIntPref(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBooleanPref(context, key, defValue);
    }

    /**
     * Records the user in the legacy phone list through saveOrUpdatePhoneUser.
     */
    public static void saveLoginRecord(Context context, String userName, String password) {
        saveOrUpdatePhoneUser(context, userName, password);
    }

    /**
     * afterSave and runWithPermission only start the storage permission request; the listener
     * reports the result.
     */
    public static void afterSave(Activity context, PermissionUtils.ChangeListener changeListener) {
        requestStoragePermission(context, changeListener);
    }

    public static void runWithPermission(Activity context, PermissionUtils.ChangeListener changeListener) {
        requestStoragePermission(context, changeListener);
    }

    public static void refreshUserInfo(Activity context, final LoginActionCompatible<Void> callback) {
        // callback.onSuccess(null) runs whether the permission is granted or denied, so callers
        // continue either way; callback must not be null or the listener throws when invoked.
        requestStoragePermission(context, new PermissionUtils.ChangeListener() {
            public void onPermissionGranted() {
                callback.onSuccess(null);
            }

            public void onPermissionDenied() {
                callback.onSuccess(null);
            }
        });
    }
}
