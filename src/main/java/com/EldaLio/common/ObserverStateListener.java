/*
 * A permission listener that stores the SMS-read result in the observer's canReadSms flag: true
 * when permission is granted, false when it is denied.
 */
package com.EldaLio.common;

import com.EldaLio.utils.PermissionUtils;

class ObserverStateListener implements PermissionUtils.ChangeListener {
    final BaseMessageContentObserver observer;

    ObserverStateListener(BaseMessageContentObserver messageObserver) {
        observer = messageObserver;
    }

    @Override
    public void onPermissionGranted() {
        observer.canReadSms = true;
    }

    @Override
    public void onPermissionDenied() {
        observer.canReadSms = false;
    }
}
