/*
 * Catches crashes anywhere in the process by installing itself as the default uncaught-exception
 * handler and keeping the previous handler so it can delegate to it or restore it. init must run
 * first: it records the package version and every readable Build field into a map. When a crash
 * arrives, saveExToFile writes that map plus the stack traces to one file on external storage. The
 * process is then ended, either after a non-cancelable dialog when the stored context is an
 * Activity, or after a three-second wait. onDestory reinstalls the saved handler and empties the
 * map.
 */
package com.EldaLio.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.EldaLio.utils.LLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class LCrashHandler implements Thread.UncaughtExceptionHandler {

    static final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    static LCrashHandler INSTANCE = null; // CrashHandler实例
    private Context context; // 程序的Context对象
    /**
     * Filled once by collectDeviceInfo, written as key=value lines at the top of each crash
     * report, and cleared by onDestory.
     */
    private Map<String, String> infos = new HashMap<String, String>(); // 用来存储设备信息和异常信息
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); // 用于格式化日期

    private LCrashHandler() {}

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static LCrashHandler getInstance() {
        if (INSTANCE == null)
            INSTANCE = new LCrashHandler();
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // The previous handler must be read before this one replaces it, or there would be nothing
        // to delegate to or restore.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为程序的默认处理器
        collectDeviceInfo(context);
    }

    /**
     * Reinstalls the handler saved by init, so later crashes no longer reach this class.
     */
    public void onDestory() {
        context = context.getApplicationContext();
        infos.clear();
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null Throwable, so delegation happens only then
        // and only if a previous handler was saved; every other crash takes the terminate path
        // below.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            if (context instanceof Activity) {
                    // The dialog is shown from a new thread, since the crashing thread cannot be
                    // relied on to keep running.
                    new Thread(new Runnable() {
                    public void run() {
                        // A thread without a Looper must prepare one before it can build and show
                        // a dialog; loop then keeps this thread alive until the button kills the
                        // process.
                        Looper.prepare();
                        new AlertDialog.Builder(context)
                                .setTitle("")
                                .setMessage("异常信息已经写入文件,路径：" + LCrashRoute)
                                .setPositiveButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Process.killProcess(Process.myPid());
                                        System.exit(1);
                                    }
                                }).setCancelable(false)
                                .show();
                        Looper.loop();
                    }
                }).start();
            } else {
                try {
                    // With no Activity to host a dialog, the process waits three seconds and is
                    // then killed.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "error : ", e);
                }
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        }
    }

    /**
     * 自定义错误处理,将异常信息保存到文件.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // A null Throwable is left for the previous handler; any non-null one is written out and
        // counts as handled, even if the write fails.
        if (ex == null) {
            return false;
        }
        saveExToFile(ex);
        return true;
    }

    /**
     * 收集设备参数信息
     */
    protected void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the literal text "null", so the report always
                // has the key.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LLog.e("An error occured when collect package info, Error: " + e);
        }
        // Only static fields can be read with get(null); instance fields or null values throw
        // inside the loop and are logged and skipped, and the remaining fields are still
        // collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                LLog.e("An error occured when collect crash info, Error: " + e);
            }
        }
    }

    public void saveExToFile(Throwable ex) {
        // The report is "[", one key=value line per map entry in HashMap order, "]", then the
        // stack traces.
        StringBuffer sb = new StringBuffer();
        sb.append("[\n");
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        // 保存此异常的信息

        sb.append("]\n");
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // After the full trace, each cause in the chain is printed again as its own trace, walking
        // getCause until it returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
        try {
            // mkdir creates only the last directory level, under the external storage root.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lgame/";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            LLog.e(sb +"");
            // A fixed file name, deleted and recreated when present, means each crash replaces the
            // previous report instead of adding to it.
            File crashFile = new File(filePath+"crash_log_file_name.log");
            if (!crashFile.exists()) {
                crashFile.createNewFile();
            }else {
                crashFile.delete();
                crashFile.createNewFile();
            }
            // The stream is closed by try-with-resources, and getBytes uses the platform default
            // charset.
            try (FileOutputStream fos = new FileOutputStream(crashFile)) {
                fos.write(sb.toString().getBytes());
            }
        } catch (IOException e) {
            // Write failures are only logged, and the caller still treats the exception as
            // handled.
            LLog.e("奔溃日志写入本地出错");
        }
    }

    /**
     * Used only in the dialog text; the report itself is written to the path built in
     * saveExToFile.
     */
    private String LCrashRoute = "/Lgame/crash/";

    /**
     * Shows a non-cancelable dialog on a thread that prepares its own Looper; the button action is
     * delegated to CrashDialogClickListener.
     */
    class CrashDialogTask implements Runnable {
        @Override
        public void run() {
            Looper.prepare();
            new AlertDialog.Builder(context)
                    .setTitle("")
                    .setMessage("异常信息已经写入文件")
                    .setPositiveButton("", new CrashDialogClickListener(this))
                    .setCancelable(false)
                    .show();
            Looper.loop();
        }

    }

}
