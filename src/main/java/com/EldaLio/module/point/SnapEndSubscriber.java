/*
 * Third-stage subscriber of the drag-release chain. It relays each step to the window and, on
 * completion, pins the ball exactly to x = 0 or x = screenWidth, since the stepped loops end on
 * whatever step crossed their bound.
 */
package com.EldaLio.module.point;

import com.EldaLio.utils.DebugLogUtil;

import rx.Subscriber;

class SnapEndSubscriber extends Subscriber<Object> {
    final FloatWindow owner;

    SnapEndSubscriber(FloatWindow floatWindow) {
        this.owner= floatWindow;
    }

    public void onCompleted() {
        if (this.owner.isOnRight)
            this.owner.layoutParams.x = this.owner.screenWidth;
        else
            this.owner.layoutParams.x = 0;
        this.owner.windowManager.updateViewLayout(this.owner, this.owner.layoutParams);
        DebugLogUtil.log("浮点固定了  ===   "+this.owner.layoutParams.x+"    ,,,,  "+this.owner.layoutParams.y);
    }

    public void onError(Throwable error) {

        DebugLogUtil.log("浮点执行动画出错，错误："+error.getMessage());
    }

    public void onNext(Object i) {
        this.owner.windowManager.updateViewLayout(this.owner, this.owner.layoutParams);
    }
}
