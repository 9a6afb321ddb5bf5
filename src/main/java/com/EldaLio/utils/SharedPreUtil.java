/*
 * Stores small settings and saved login records in the private SharedPreferences file named
 * config, and keeps a separate switch-account list as a text file. Login lists are
 * Java-serialized, turned into uppercase hex by bytesToHexString, passed through Base64Codec and
 * stored as one string; readObject undoes those steps with StringToBytes. The switch-account list
 * is Gson JSON passed through Base64Codec and written to app files storage when useNewLogic is
 * true, or to external storage otherwise. readSwitchUsers moves the external file into app storage
 * once, guarded by a boolean in config, and reStoreOldAccountToNewAccount appends both preference
 * lists to that file.
 */
package com.EldaLio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.EldaLio.common.LApplication;
import com.EldaLio.user.LoginUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * SharePrefrence工具类
 */
public class SharedPreUtil {

    /**
     * These static paths call LApplication.getAppContext() and read external storage when the
     * class first loads, so the application context must exist before any member of this class is
     * used.
     */
    protected static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + LApplication.getAppContext().getPackageName() + "/";
    /**
     * External location of the switch-account file. It is used when useNewLogic is false, and it
     * is the one-time source that readSwitchUsers copies from.
     */
    protected static String orignalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lgame/";
    /**
     * App-private files directory with a trailing slash, so fileName can be appended directly.
     */
    protected static String filesPath = LApplication.getAppContext().getFilesDir().getAbsolutePath() + "/";

    /**
     * Every getter, saver and object method here opens this preferences file in MODE_PRIVATE, so
     * they all share one key space.
     */
    private static final String CONFIG_FILE_NAME = "config";

    /**
     * 存储账号
     */
    private static final String KEY_USERS = "key_saveUsers";
    /**
     * 存储手机号账号
     */
    private static final String KEY_USERS_OF_PHONE = "key_saveUsers_of_phone";

    /**
     * 是否使用新的登录存储文件
     */
    public static boolean useNewLogic = true;

    /**
     * Parses an even-length hex string into bytes, two digits per byte; case does not matter
     * because the input is upper-cased and trimmed first. Returns null for an odd length or any
     * non-hex character, and a null argument throws NullPointerException at toUpperCase. Example:
     * "1F" gives 1*16 = 16 plus 15, which is byte 31.
     */
    public static byte [] StringToBytes( String strToConvert )
    {
        int i, x;
        byte strFinal[]={};

        String Str = strToConvert.toUpperCase().trim();

        // Odd-length input cannot form complete pairs, so all of it is rejected rather than parsed
        // in part.
        if ((Str.length() % 2)!=0) return null ;
        strFinal = new byte[Str.length() / 2];
        for (i = 0, x = 0; i < Str.length(); i++, x++)
        {
            char tc = Str.charAt(i);
            if ((tc >= '0') && (tc <= '9'))
            {
                // The first digit of a pair sets the high nibble. The byte cast wraps values of
                // 128 and up: 'A' gives 160, stored as -96, and adding a low nibble of 5 gives
                // -91, which has the bit pattern 0xA5.
                strFinal[x] = (byte)((tc - '0') * 16);
            }
            else if ((tc >= 'A') && (tc <= 'F'))
            {
                strFinal[x] = (byte)((tc - 'A' + 10) * 16);
            }
            else
                return null;
            // The pre-increment consumes the second digit, so with the loop's own i++ each pass
            // moves two characters while x moves one byte.
            tc = Str.charAt(++i);
            if ((tc >= '0') && (tc <= '9'))
            {
                strFinal[x] += (byte)(tc - '0');
            }
            else if ((tc >= 'A') && (tc <= 'F'))
            {
                strFinal[x] += (byte)(tc - 'A' + 10);
            }
            else
                return null;
        }

        return strFinal;
    }

    /**
     * Writes each byte as two uppercase hex digits, the format StringToBytes parses back. Null
     * gives null and an empty array gives an empty string. Masking with 0xFF maps negative bytes
     * to 0..255, so -1 becomes FF, and 10 becomes a, which is padded and upper-cased to 0A.
     */
    public static String bytesToHexString(byte[] src){
        if (src == null) {
            return null;
        }else if(src.length == 0){
            return "";
        }
        // The capacity is only an initial size; the buffer grows to the two characters per byte it
        // actually needs.
        StringBuffer stringBuffer = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            String hv = Integer.toHexString(src[i] & 0xFF);
            if (hv.length() < 2) {
                // append(0) adds the character 0, which pads single-digit values to two
                // characters.
                stringBuffer.append(0);
            }
            stringBuffer.append(hv.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * 删除注册账号
     *
     * @param accountOrPhone
     */
    public static void deleteAccountOrPhone(final String accountOrPhone) {
        // Removes the first record whose name equals the argument from the account list, then
        // separately from the phone list. Each list is saved only if something was removed from
        // it. Empty or null input does nothing.
        if (!TextUtils.isEmpty(accountOrPhone)) {
            List<LoginUser> list = (List<LoginUser>) readObject(LApplication.getAppContext(), KEY_USERS);
            if (list != null && list.size() > 0) {
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    LoginUser loginUser = list.get(i);
                    String name = loginUser.getName();
                    if (!TextUtils.isEmpty(name) && accountOrPhone.equals(name)) {
                        // The loop exits right after this removal, so the stale len is never used
                        // to index past the shorter list.
                        list.remove(loginUser);
                        saveObject(LApplication.getAppContext(), KEY_USERS, list);
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(accountOrPhone)) {
            List<LoginUser> list = (List<LoginUser>) readObject(LApplication.getAppContext(), KEY_USERS_OF_PHONE);
            if (list != null && list.size() > 0) {
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    LoginUser loginUser = list.get(i);
                    String name = loginUser.getName();
                    if (!TextUtils.isEmpty(name) && accountOrPhone.equals(name)) {
                        list.remove(loginUser);
                        saveObject(LApplication.getAppContext(), KEY_USERS_OF_PHONE, list);
                        // return ends the method here, so only the first matching phone entry is
                        // removed.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Does not remove the key but stores an empty string; readObject treats an empty string as no
     * value and returns null for it.
     */
    public static void deleteObject(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,"");
        editor.commit();
    }

    /**
     * Name of the switch-account file, appended to either filesPath or orignalPath depending on
     * useNewLogic.
     */
    private static String fileName = "SwitchUsers";

    /**
     * 从 切换账号 数据缓存中删除一项记录
     *
     * @param username 用户名称
     */
    public static void deleteSwitchUserRecordFromCache(String username) {

        // Reads the switch-account list, drops the first entry with a matching name, and rewrites
        // the file only when something was removed.
        if (!TextUtils.isEmpty(username)) {
            boolean hadDelete = false;
            List<LoginUser> list = readSwitchUsers();
            if (list != null && list.size() > 0) {
                for (LoginUser loginUser : list) {
                    if (loginUser.getName().equals(username)) {
                        // The break right after the removal stops the for-each before its iterator
                        // detects that the list was modified.
                        list.remove(loginUser);
                        hadDelete = true;
                        break;
                    }
                }
            }
            if (hadDelete) {
                saveSwitchUserListToDisk(list);
            }
        }
    }

    /**
     * Each getter opens the config preferences and returns the stored value, or defValue when the
     * key is absent.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * The Long default is unboxed for sp.getLong, so a null defValue throws NullPointerException.
     */
    public static Long getLong(Context context, String key, Long defValue) {
        SharedPreferences sp = context.getSharedPreferences(
                CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(
                CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * 将本地存储的账号记录转存到切换账号记录中
     */
    public static void reStoreOldAccountToNewAccount() {

        // Appends the account list and then the phone list to the switch-account file. The file is
        // read again before each append, so the second write keeps the entries from the first.
        // Entries already in the file are not checked, so each call adds every record again.
        List<LoginUser> list = (List<LoginUser>) readObject(LApplication.getAppContext(), KEY_USERS);
        if (list != null && list.size() > 0) {
            List<LoginUser> mList = new ArrayList<>();
            for (LoginUser loginUser : list) {
                mList.add(loginUser);
            }
            // readSwitchUsers may itself run the one-time migration and write the file before it
            // returns this list.
            List<LoginUser> loginUserList = readSwitchUsers();
            if (loginUserList == null) {
                loginUserList = new ArrayList<>();
            }
            loginUserList.addAll(mList);
            saveSwitchUserListToDisk(loginUserList);
        }

        List<LoginUser> phoneList = (List<LoginUser>) readObject(LApplication.getAppContext(), KEY_USERS_OF_PHONE);
        if (phoneList != null && phoneList.size() > 0) {
            List<LoginUser> mList = new ArrayList<>();
            for (LoginUser loginUser : phoneList) {
                mList.add(loginUser);
            }
            List<LoginUser> loginUserList = readSwitchUsers();
            if (loginUserList == null) {
                loginUserList = new ArrayList<>();
            }
            loginUserList.addAll(mList);
            saveSwitchUserListToDisk(loginUserList);
        }
    }

    /**
     * Reverses saveObject: reads the string, unwraps Base64Codec, parses the hex with
     * StringToBytes and deserializes with ObjectInputStream. Returns null when the key is missing
     * or empty, or after a caught read error. Callers cast the result without a check. If the
     * decoded text is not valid hex, StringToBytes returns null and the ByteArrayInputStream
     * constructor throws NullPointerException, which these catches do not handle.
     */
    public static Object readObject(Context context, String key) {
        Object obj = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);

            // The contains check together with the empty check makes keys cleared by deleteObject
            // read back as null.
            if (sp.contains(key)) {
                String string = sp.getString(key, "");
                if (!TextUtils.isEmpty(string)) {
                    byte[] bytes = StringToBytes(Base64Codec.decode(string));
                    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    obj = ois.readObject();
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 从本地读取 切换账号 数据缓存，并且取出所有可切换的账号以供本地切换用
     *
     * @return 所有可切换的账号 List<LoginUser>
     */
    public static List<LoginUser> readSwitchUsers() {

        // Picks a source file, joins all of its lines, unwraps Base64Codec and parses the JSON
        // into a LoginUser list with Gson. With useNewLogic, a missing app-storage file makes it
        // fall back to the external file until the migration flag is set. After a read from that
        // fallback, null entries are dropped, the list is saved to app storage and the flag is
        // set. Returns null when no file was opened or reading failed.
        List<LoginUser> list = null;
        BufferedReader reader = null;
        boolean needToReStore = false;
        try {
            if (useNewLogic) {
                File file = new File(filesPath + fileName);
                if (file.exists()) {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                } else {
                    // The flag is set only after a migrated list is saved, so every call keeps
                    // trying the external location until a file there is found and read.
                    boolean hadRead = getBoolean(LApplication.getAppContext(), "HadReadLocalSwitchAccountFile", false);
                    if (!hadRead) {
                        /**
                         * 取旧存储方式的记录
                         */
                        needToReStore = true;
                        file = new File(orignalPath + fileName);
                        if (file.exists()) {
                            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        }
                    }
                }
            } else {
                File file = new File(orignalPath + fileName);
                // Without useNewLogic the external file is opened directly. A missing file throws
                // FileNotFoundException, which is an IOException, so the method returns null.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            }
            StringBuffer sb = new StringBuffer();
            String line;
            if (reader != null) {
                // readLine strips line breaks, so the encoded text is rebuilt as one unbroken
                // string before decoding.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String userlist = Base64Codec.decode(sb.toString());
                Type listType = new TypeToken<List<LoginUser>>() {
                }.getType();
                list = new Gson().fromJson(userlist, listType);
                if (needToReStore) {
                    needToReStore = false;
                    List<LoginUser> sourceList = new ArrayList<>();
                    // The parsed JSON may contain null elements; only the non-null ones are copied
                    // before the list is saved to the new location.
                    for (int i = 0, len = list.size(); i < len; i++) {
                        if (list.get(i) != null) {
                            sourceList.add(list.get(i));
                        }
                    }
                    list = sourceList;
                    saveSwitchUserListToDisk(list);
                    saveBoolean(LApplication.getAppContext(), "HadReadLocalSwitchAccountFile", true);
                }
            }
        } catch (IOException e) {
            // The reader is closed here and again in finally; calling close twice on a
            // BufferedReader has no further effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    return list;
                }
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    return list;
                }
            }
        }
        return list;
    }

    /**
     * Like every saver here, this writes with commit, which is synchronous, so the value is on
     * disk before the method returns. A null Boolean throws NullPointerException when it is
     * unboxed.
     */
    public static void saveBoolean(Context context, String key, Boolean value) {
        SharedPreferences sp = context.getSharedPreferences(
                CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(key, value);

        editor.commit();
    }

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(
                CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(key, value);

        editor.commit();
    }
    /**
     * 根据 LoginUser 缓存 账号与密码
     *
     * @param context  上下文引用
     * @param account  账号
     * @param password 密码
     */
    public static void saveLoginAccount(Context context, String account, String password) {

        // Stores or updates an account and password in the account list. An entry with the same
        // name is replaced by a new LoginUser at the end of the list; otherwise a new entry is
        // appended. An empty account or password does nothing.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            List<LoginUser> list = null;
            boolean isHasrRecord = false;
            if (null == (list = (List<LoginUser>) readObject(context, KEY_USERS))) {
                list = new ArrayList<LoginUser>();
            } else {
                int len = list.size();
                if (len > 0) {
                    for (LoginUser loginUser : list) {
                        String name = loginUser.getName();
                        if (name.equals(account)) {
                            LoginUser targetLoginUser = new LoginUser(loginUser.getName(), password);
                            // The method returns right after this change, so the for-each never
                            // advances its iterator over the modified list.
                            list.remove(loginUser);
                            list.add(targetLoginUser);
                            saveObject(context, KEY_USERS, list);
                            isHasrRecord = true;
                            return;
                        }
                    }
                }
            }
            /**
             * 如果 KEY_USERS 本地存储没有记录，则将这个新的登录记录
             */
            if (!isHasrRecord) {
                LoginUser loginUser = new LoginUser(account, password);
                list.add(loginUser);
                saveObject(context, KEY_USERS, list);
            }
        }
    }

    /**
     * 根据 手机号 缓存 登录用户的 账号与密码
     *
     * @param context 上下文引用
     * @param phone 手机号
     * @param psw 密码
     */
    public static void saveLoginPhone(Context context, String phone, String psw) {
        // Works like saveLoginAccount but on the phone list, and rewrites an existing entry only
        // when its stored password differs. A matching phone with the same password leaves the
        // list unchanged.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(psw)) {
            List<LoginUser> list = null;
            boolean isHasrRecord = false;
            if (null == (list = (List<LoginUser>) readObject(context, KEY_USERS_OF_PHONE))) {
                list = new ArrayList<LoginUser>();
            } else {
                int len = list.size();
                if (len > 0) {
                    for (LoginUser loginUser : list) {
                        String name = loginUser.getName();
                        String savedPsw = loginUser.getPsw();
                        if (name.equals(phone)) {
                            /**
                             * 之前已经记录过保存本地的密码
                             */
                            if (!savedPsw.equals(psw)) {
                                // The replacement goes to the end of the list and is saved at
                                // once; return then stops the iteration over the changed list.
                                LoginUser updateUser = new LoginUser(loginUser.getName(), psw);
                                list.remove(loginUser);
                                list.add(updateUser);
                                saveObject(context, KEY_USERS_OF_PHONE, list);
                                return;
                            }
                        }
                    }
                }
            }
            if (!isHasrRecord) {
                // This second pass handles the same-password case from the loop above and returns
                // without saving, so that phone is not appended a second time.
                if (list != null && list.size() > 0) {
                    /**
                     * 之前已经记录过保存本地的密码
                     */
                    for (LoginUser savedUser : list) {
                        if (savedUser.getName().equals(phone)) {
                            return;
                        }
                    }
                }
                /**
                 * 如果 KEY_USERS_OF_PHONE 本地存储没有记录，则将这个新的登录记录
                 */
                LoginUser loginUser = new LoginUser(phone, psw);
                list.add(loginUser);
                saveObject(context, KEY_USERS_OF_PHONE, list);
            }
        }
    }

    /**
     * Saves nothing itself; it only makes sure WRITE_EXTERNAL_STORAGE is available and reports the
     * result through onPermissionCallback. A null context or callback makes it return silently. If
     * PermissionsUtil says a request is needed and the permission is missing, it requests it.
     * Otherwise onPermissionGranted is called at once.
     */
    public static void saveLoginUserToSwitchAccount(final Activity context, final PermissionsUtil.IOnPermissionCallback onPermissionCallback) {
        if(context!=null){
            if(onPermissionCallback!=null){
                if (PermissionsUtil.isNeedToRequestPermission(context)) {
                    if (!PermissionsUtil.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionsUtil.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionsUtil.IOnPermissionCallback() {

                            @Override
                            public void onPermissionGranted() {
                                onPermissionCallback.onPermissionGranted();
                            }

                            @Override
                            public void onPermissionDenied() {
                                // On denial it shows a reminder through remindPermissionUsage and
                                // forwards whichever result that reminder reports to the caller's
                                // callback.
                                PermissionsUtil.remindPermissionUsage(context, "拒绝该权限，下次打开游戏将无法获取登录账号，需重新输入账号进行登录", Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionsUtil.IOnPermissionCallback() {
                                    @Override
                                    public void onPermissionDenied() {
                                        /**
                                         * 拒绝权限后的操作
                                         */
                                        onPermissionCallback.onPermissionDenied();
                                    }

                                    @Override
                                    public void onPermissionGranted() {
                                        onPermissionCallback.onPermissionGranted();
                                    }
                                });
                            }
                        });
                    } else {
                        /**
                         * 已开启权限状态
                         */
                        onPermissionCallback.onPermissionGranted();
                    }
                }else {
                    /**
                     * 已开启权限状态
                     */
                    onPermissionCallback.onPermissionGranted();
                }
            }
        }
    }

    /**
     * A null Long is unboxed for putLong and throws NullPointerException.
     */
    public static void saveLong(Context context, String key, Long value) {
        SharedPreferences sp = context.getSharedPreferences(
                CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * obj must be Serializable; otherwise writeObject throws NotSerializableException, which is an
     * IOException, so the stack trace is printed and nothing is stored. The stored value is
     * Base64Codec applied to the uppercase hex text of the serialized bytes, the layering that
     * readObject undoes.
     */
    public static void saveObject(Context context, String key, Object obj) {
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建字节对象输出流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(obj);
            // 将字节流转为十六进制后编码成base64的字符串
            editor.putString(key,Base64Codec.encode(bytesToHexString(baos.toByteArray()).getBytes()));
            // commit is synchronous, so readObject sees the new value as soon as this method
            // returns.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(
                CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveSwitchAccount(Context context, LoginUser loginUser) {

    }

    /**
     * 保存 切换账号 记录到 本地
     *
     * @param list 准备要存入本地的数据
     */
    public static void saveSwitchUserListToDisk(List<LoginUser> list) {

        // A non-null list is written as Gson JSON wrapped by Base64Codec, replacing the file in
        // the directory chosen by useNewLogic; that directory is created first if needed. A null
        // list deletes the file at that location instead. Write failures are logged and not
        // rethrown.
        if (list != null) {
            String loginUserMessage = new Gson().toJson(list);
            // Gson writes an empty list as [], so an empty list is still written as a file rather
            // than deleting it.
            if (!TextUtils.isEmpty(loginUserMessage)) {
                loginUserMessage = Base64Codec.encode(loginUserMessage.getBytes());
                String _path;
                if (useNewLogic) {
                    if (!new File(filesPath).exists()) {
                        new File(filesPath).mkdirs();
                    }
                    _path = filesPath + fileName;
                } else {
                    if (!new File(orignalPath).exists()) {
                        new File(orignalPath).mkdirs();
                    }
                    _path = orignalPath + fileName;
                }
                try {
                    writeFileToSdcard(_path, loginUserMessage);
                } catch (IOException e) {
                    LLog.e("SharedPreUtil.saveSwitchUserListToDisk 异常 --> " + e.getMessage());
                }
            }
        } else {
            String _path = useNewLogic ? filesPath + fileName : orignalPath + fileName;
            final File file = new File(_path);
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 简单的把内容存放到本地文件中
     *
     * @param path    写入文件路径
     * @param content 文件内容
     */
    private static void writeFileToSdcard(String path, String content) throws IOException {
        // The stream is opened without append, so any existing file is truncated and replaced. The
        // content is encoded with the platform default charset.
        FileOutputStream fout = new FileOutputStream(path);
        byte[] bytes = content.getBytes();
        fout.write(bytes);
        fout.flush();
        fout.close();
    }

}
