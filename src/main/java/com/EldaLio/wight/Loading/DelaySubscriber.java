/*
 * Rx OnSubscribe that blocks the subscribing thread for 120 ms, then completes without emitting
 * any item.
 */
package com.EldaLio.wight.Loading;

import rx.Observable;
import rx.Subscriber;

class DelaySubscriber implements Observable.OnSubscribe {
    final OkGameLoadingView view;

    DelaySubscriber(OkGameLoadingView loadingView) {
        this.view = loadingView;
    }

    @Override
    public void call(Object o) {
        this.subscribe((Subscriber) o);
    }

    public void subscribe(Subscriber<? super Object> subscriber) {

        try {
            // An interrupt ends the wait early, and completion is still signalled.
            Thread.sleep(120L);
        } catch (InterruptedException e) {
        }

        subscriber.onCompleted();

    }
}
