/*
 * First-stage subscriber of the drag-release chain: each onNext applies the layoutParams mutated
 * by animateToEdge on the main thread, and onCompleted launches animateHideOut; an error is only
 * logged, so the later stages never run.
 */
package com.EldaLio.module.point;

import com.EldaLio.utils.DebugLogUtil;

import rx.Subscriber;

class UpdateSubscriber extends Subscriber<Object> {
    final FloatWindow owner;

    UpdateSubscriber(FloatWindow floatWindow) {
        this.owner= floatWindow;
    }

    public void onCompleted() {
        this.owner.animateHideOut();
    }

    public void onError(Throwable error) {

         DebugLogUtil.log("浮点执行动画出错，错误："+error.getMessage());
    }

    public void onNext(Object i) {
        this.owner.windowManager.updateViewLayout(this.owner, this.owner.layoutParams);
    }

}
