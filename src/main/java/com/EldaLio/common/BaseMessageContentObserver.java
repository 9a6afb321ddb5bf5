/*
 * Watches for content changes and, once canReadSms is true, reads the newest inbox message, takes
 * its first run of four to six digits as a verification code and posts it to the MessageHandler.
 * That handler is also passed to the ContentObserver constructor, so onChange is delivered on its
 * thread. The field is package-visible, and only the ObserverStateListener handed to the
 * permission check receives a reference to this observer.
 */
package com.EldaLio.common;

import android.Manifest;
import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;

import com.EldaLio.utils.PermissionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信，读取验证码后交给MessageHandler自动填写
 */
public class BaseMessageContentObserver extends ContentObserver {
    private Activity activity;
    private MessageHandler handler;
    boolean canReadSms = false;
    /**
     * Last code posted; it starts null, so the first code found is always sent.
     */
    private String lastCode;

    public BaseMessageContentObserver(Activity activity, MessageHandler handler) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
        PermissionUtils.checkPermission(activity, Manifest.permission.READ_SMS, "获取读取短信权限，以便自动填写验证码", new ObserverStateListener(this));
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (!canReadSms || activity == null) {
            return;
        }
        Cursor cursor = null;
        try {
            // Sorting by date descending makes moveToFirst land on the newest inbox message.
            cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                // A null body becomes an empty string and finds nothing. For "code 123456, valid 5
                // min" the code is "123456". For "12345678" the greedy match takes "123456".
                Matcher matcher = Pattern.compile("(\\d{4,6})").matcher(body == null ? "" : body);
                if (matcher.find()) {
                    String code = matcher.group(1);
                    // Repeated change notifications for the same newest message post its code only
                    // once.
                    if (!code.equals(lastCode)) {
                        lastCode = code;
                        Message msg = handler.obtainMessage();
                        msg.obj = code;
                        handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a refused query, is printed and dropped; finally still closes
            // the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
