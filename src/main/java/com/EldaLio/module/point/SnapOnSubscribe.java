/*
 * OnSubscribe for the third post-drag stage; it runs animateToOppositeEdge, which steps the ball
 * back out past the margin line, on the thread finishHideAnimation picks.
 */
package com.EldaLio.module.point;

import rx.Observable;
import rx.Subscriber;

class SnapOnSubscribe implements Observable.OnSubscribe  {

    final FloatWindow owner;

    SnapOnSubscribe(FloatWindow floatWindow) {
        this.owner= floatWindow;
    }

    public void animateSlideBack(Subscriber subscriber) {
        this.owner.animateToOppositeEdge(subscriber);
    }

    public void call(Object o) {
        this.animateSlideBack((Subscriber)o);
    }
}
