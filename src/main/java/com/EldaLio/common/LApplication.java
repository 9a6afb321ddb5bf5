/*
 * Application subclass whose onCreate first stores the application context in a static field, then
 * installs the crash handler, then loads a cached patch dex. getAppContext returns null until
 * onCreate has run.
 */
package com.EldaLio.common;

import android.app.Application;
import android.content.Context;

import com.EldaLio.crash.LCrashHandler;
import com.EldaLio.module.init.PatchLogic;

public class LApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        LCrashHandler.getInstance().init(this);
        new PatchLogic(this).loadPatchDexFileFromCache();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
