package com.EldaLio.common;

import com.EldaLio.utils.PermissionUtils;

class ObserverStateListener implements PermissionUtils.ChangeListener {
    final BaseMessageContentObserver observer;

    ObserverStateListener(BaseMessageContentObserver messageObserver) {
        observer = messageObserver;
    }

    @Override
    public void onEnabled() {
        BaseMessageContentObserver.access$002(observer, true);
    }

    @Override
    public void onDisabled() {
        BaseMessageContentObserver.access$002(observer, false);
    }
}
