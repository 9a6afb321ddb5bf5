/*
 * OnSubscribe for the first post-drag stage; it runs FloatWindow.animateToEdge on whichever thread
 * subscribes, which slideHideIn sets to a new thread.
 */
package com.EldaLio.module.point;

import rx.Observable;
import rx.Subscriber;

class SlideInOnSubscribe implements Observable.OnSubscribe {
    final FloatWindow owner;

    SlideInOnSubscribe(FloatWindow floatWindow) {
        this.owner= floatWindow;
    }

    public void slideInStep(Subscriber subscriber) {
        this.owner.animateToEdge(subscriber);
    }


    public void call(Object o) {
        this.slideInStep((Subscriber)o);
    }
}
