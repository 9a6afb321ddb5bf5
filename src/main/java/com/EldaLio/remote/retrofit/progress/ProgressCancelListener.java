/*
 * Interface with one callback, fired when a progress display is cancelled.
 */
package com.EldaLio.remote.retrofit.progress;

public interface ProgressCancelListener {
    void onCancelProgress();
}
