/*
 * Receives the result of the crash log upload started by SdkInitializer.uploadCrashLog. Any
 * emitted item deletes the local log file, so the next uploadCrashLog call finds no file to send.
 * An error only logs and leaves the file where it is.
 */
package com.EldaLio.module.sdkinit;

import android.util.Log;

import java.io.File;

import rx.Subscriber;

class LogUploadSubscriber extends Subscriber {
    final SdkInitializer initializer;
    final File logFile;

    LogUploadSubscriber(SdkInitializer initializer, File logFile) {
        this.initializer = initializer;
        this.logFile = logFile;
    }

    @Override
    public void onCompleted() {
        // 完成回调
    }

    @Override
    public void onError(Throwable e) {
        Log.e("onError", "上传日志文件失败 = " + e.getMessage());
    }

    @Override
    public void onNext(Object o) {
        // The response content is not examined; receiving any item is enough to delete the file.
        deleteLogFile((String) o);
    }

    public void deleteLogFile(String jsonResponse) {
        logFile.delete();
    }
}
