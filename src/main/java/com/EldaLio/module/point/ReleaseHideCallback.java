package com.EldaLio.module.point;

import com.EldaLio.utils.DialogUtils;

/**
 * The hide dialog shown after a drop on the hide zone. Either way the ball is moved just below the
 * zone; confirm keeps it hidden, cancel brings it back.
 */
class ReleaseHideCallback implements DialogUtils.ActionCallback {
    final FloatWindow owner;

    ReleaseHideCallback(FloatWindow floatWindow) {
        this.owner = floatWindow;
    }

    @Override
    public void onConfirm() {
        this.owner.layoutParams.y = this.owner.hideZoneHeight + 5;
        this.owner.windowManager.updateViewLayout(this.owner, this.owner.layoutParams);
        this.owner.snapStepDelay = 3;
    }

    @Override
    public void onCancel() {
        this.owner.layoutParams.y = this.owner.hideZoneHeight + 5;
        this.owner.windowManager.updateViewLayout(this.owner, this.owner.layoutParams);
        this.owner.snapStepDelay = 3;
        this.owner.expand();
    }
}
