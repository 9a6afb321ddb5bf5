/*
 * Rx OnSubscribe that passes each subscriber to the view's runProgress, which decides what is
 * emitted and when.
 */
package com.EldaLio.wight.Loading;

import rx.Observable;
import rx.Subscriber;

class ProgressSubscriber2 implements Observable.OnSubscribe {
    final OkGameLoadingView view;

    ProgressSubscriber2(OkGameLoadingView loadingView) {
        this.view = loadingView;
    }

    @Override
    public void call(Object o) {
        this.subscribe((Subscriber) o);
    }

    public void subscribe(Subscriber<? super Object> subscriber) {
        this.view.runProgress(subscriber);
    }
}
