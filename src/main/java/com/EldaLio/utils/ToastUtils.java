/*
 * Shows short text messages in a toast built from the l_toast_view layout. An instance inflates
 * that layout once, keeps one Toast pinned to the top of the screen, and showMessage reuses it for
 * each message. The static helpers instead post a ToastRunnable to the given activity's UI thread.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    private Toast toast;
    private TextView toastText;
    private View toastView;

    private ToastUtils() {
    }

    public ToastUtils(Context context) {
        this();
        try {
            // The application context keeps the toast from holding an activity; if any lookup or
            // inflate fails, the fields stay null and later showMessage calls only print the
            // caught exception.
            context = context.getApplicationContext();
            toastView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "l_toast_view"), null, false);
            toastText = (TextView) toastView.findViewById(ResourceUtils.getIdResId(context, "l_toast_text"));
            toast = new Toast(context);
            toast.setView(toastView);
            toast.setGravity(Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMessage(String msg, int duration) {
        try {
            toastText.setText(msg);
            // Zero or negative falls back to LENGTH_SHORT; positive values go straight to
            // setDuration, so pass Toast.LENGTH_LONG for a long toast.
            if (duration <= 0) {
                toast.setDuration(Toast.LENGTH_SHORT);
            } else {
                toast.setDuration(duration);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 在 UI 线程展示Toast提示
     *
     * @param activity 用于切换到 UI 线程的 activity
     * @param message  要显示的消息
     */
    public static void showToastOnUiThread(Activity activity, String message, boolean... isLongDuration) {
        // An empty message or a null activity shows nothing; the optional isLongDuration flags are
        // forwarded to ToastRunnable as an array, empty when omitted.
        if (!TextUtils.isEmpty(message) && activity != null) {
            activity.runOnUiThread(new ToastRunnable(isLongDuration, activity, message));
        }
    }

    public static void show(Activity activity, String message) {
        showToastOnUiThread(activity, message);
    }

    public static void showToast(Activity activity, String message) {
        showToastOnUiThread(activity, message);
    }
}
