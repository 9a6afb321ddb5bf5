/*
 * Emits nothing, blocks its subscribing thread for animDuration milliseconds (200 by default),
 * then completes; shrink uses it to signal when its animation is over.
 */
package com.EldaLio.module.point;

import rx.Observable;
import rx.Subscriber;

class DelayOnSubscribe implements Observable.OnSubscribe {
    final FloatWindow owner;

    DelayOnSubscribe(FloatWindow floatwindow) {
        this.owner= floatwindow;
    }

    public void delayThenComplete(Subscriber subscriber) {
        try {
            Thread.sleep(this.owner.animDuration);
        } catch (InterruptedException ex) {
            ;
        }

        subscriber.onCompleted();
    }


    public void call(Object o) {
        this.delayThenComplete((Subscriber)o);
    }
}
