/*
 * Source for an Observable that blocks the subscribing thread for about 100 ms and then completes
 * without emitting any item, giving subscribers a short pause before they act.
 */
package com.EldaLio.module.user.fragment.account;

import rx.Observable;
import rx.Subscriber;

class DelayOnSubscribe implements Observable.OnSubscribe {
        final BaseAccountActivity activity;
        DelayOnSubscribe(BaseAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Object o) {
            emitDelay((Subscriber) o);
        }

        public void emitDelay(Subscriber<? super Object> subscriber) {

            try {
                // An interrupt or other exception just ends the wait early, and completion is
                // still signalled.
                Thread.sleep(100);
            } catch (Exception e) {
            }
            subscriber.onCompleted();
        }
}
