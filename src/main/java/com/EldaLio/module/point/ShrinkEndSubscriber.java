package com.EldaLio.module.point;

import android.view.View;

import com.EldaLio.utils.DebugLogUtil;

import rx.Subscriber;

/**
 * Runs on the main thread once the shrink animation has played; the ball is then gone.
 */
class ShrinkEndSubscriber extends Subscriber<Object> {
    final FloatWindow owner;

    ShrinkEndSubscriber(FloatWindow floatWindow) {
        this.owner = floatWindow;
    }

    public void onCompleted() {
        this.owner.setVisibility(View.GONE);
    }

    public void onError(Throwable error) {
        DebugLogUtil.log("浮点执行动画出错，错误：" + error.getMessage());
    }

    public void onNext(Object o) {
    }
}
