/*
 * Crash dialog button listener that dismisses the dialog, then kills its own process and calls
 * System.exit(1). The which argument is ignored, so any button ends the app.
 */
package com.EldaLio.crash;

import android.content.DialogInterface;
import android.os.Process;

class CrashDialogClickListener implements DialogInterface.OnClickListener {
    final LCrashHandler.CrashDialogTask task;

    CrashDialogClickListener(LCrashHandler.CrashDialogTask crashDialogTask) {
        task = crashDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }
}
