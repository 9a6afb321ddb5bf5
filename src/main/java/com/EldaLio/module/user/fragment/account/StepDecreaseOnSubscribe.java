/*
 * Observable source that counts down from a start value in fixed steps. It emits, with a 20 ms
 * pause before each, every value that is still above the activity's target height, and then always
 * completes.
 */
package com.EldaLio.module.user.fragment.account;

import rx.Observable;
import rx.Subscriber;

class StepDecreaseOnSubscribe implements Observable.OnSubscribe {
        final BaseAccountActivity activity;
        final int startValue;
        final int step;

        StepDecreaseOnSubscribe(BaseAccountActivity activity, int startValue, int step) {
            this.activity = activity;
            this.startValue = startValue;
            this.step = step;
        }

        @Override
        public void call(Object o) {
            emitSteps((Subscriber) o);
        }

        public void emitSteps(Subscriber<? super Object> subscriber) {
            int value = startValue;
            // Example: start 600, step 50 and target 480 emit 550 and 500, then stop at 450
            // without emitting it, so only completion brings the exact target. The target is
            // re-read on every check.
            while (value > BaseAccountActivity.getTargetHeight(activity)) {
                value = value - step;
                if (value <= BaseAccountActivity.getTargetHeight(activity))
                    break;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                }
                subscriber.onNext(value);
            }
            subscriber.onCompleted();
        }
}
