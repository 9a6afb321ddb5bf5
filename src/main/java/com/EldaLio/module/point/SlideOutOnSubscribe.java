/*
 * OnSubscribe for the second post-drag stage; it runs animateFromEdge, the short inward bounce, on
 * the new thread chosen by animateHideOut.
 */
package com.EldaLio.module.point;

import rx.Observable;
import rx.Subscriber;

class SlideOutOnSubscribe implements Observable.OnSubscribe {

    final FloatWindow owner;
    SlideOutOnSubscribe(FloatWindow floatWindow) {
        this.owner= floatWindow;
    }

    public void slideOutStep(Subscriber subscriber) {
        this.owner.animateFromEdge(subscriber);
    }


    public void call(Object o) {
        this.slideOutStep((Subscriber)o);
    }
}
