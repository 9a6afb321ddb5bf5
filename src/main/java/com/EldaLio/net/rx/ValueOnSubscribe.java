/*
 * Observable source that emits one fixed value to each subscriber and then completes. An exception
 * thrown by onNext or onCompleted is passed to onError instead.
 */
package com.EldaLio.net.rx;

import rx.Observable;
import rx.Subscriber;

final class ValueOnSubscribe implements Observable.OnSubscribe<Object> {

    final Object value;

    ValueOnSubscribe(Object value) {
        this.value = value;
    }

    public void emit(Subscriber<? super Object> subscriber) {
        try {
            subscriber.onNext(value);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        emit(subscriber);
    }
}
