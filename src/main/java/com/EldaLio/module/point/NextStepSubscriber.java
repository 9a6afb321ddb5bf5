/*
 * Second-stage subscriber of the drag-release chain: each onNext pushes the worker-moved
 * layoutParams to the window on the main thread, and completion starts the third stage; errors are
 * only logged, which ends the chain.
 */
package com.EldaLio.module.point;

import com.EldaLio.utils.DebugLogUtil;

import rx.Subscriber;

class NextStepSubscriber extends Subscriber<Object> {
    final FloatWindow owner;


    NextStepSubscriber(FloatWindow floatWindow) {
        this.owner= floatWindow;
    }

    public void onCompleted() {
        this.owner.finishHideAnimation();
    }

    public void onError(Throwable error) {
        DebugLogUtil.log("浮点执行动画出错，错误："+error.getMessage());
    }

    public void onNext(Object i) {
        this.owner.windowManager.updateViewLayout(this.owner, this.owner.layoutParams);
    }
}
