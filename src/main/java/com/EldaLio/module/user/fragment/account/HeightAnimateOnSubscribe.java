/*
 * Observable source that grows the content view's layout height in fixed steps toward a capped
 * target, sleeping 20 ms between steps. After each step it emits the LayoutParams object it
 * changed. It writes lp.height directly on the live params object taken from the activity's
 * content view, so whatever receives the items decides when the change is applied to the view.
 */
package com.EldaLio.module.user.fragment.account;

import android.view.ViewGroup;

import rx.Observable;
import rx.Subscriber;

class HeightAnimateOnSubscribe implements Observable.OnSubscribe {
        final BaseAccountActivity activity;
        final int requestedHeight;
        final int maxHeight;
        final int step;

        HeightAnimateOnSubscribe(BaseAccountActivity activity, int requestedHeight, int maxHeight, int step) {
            this.activity = activity;
            this.requestedHeight = requestedHeight;
            this.maxHeight = maxHeight;
            this.step = step;
        }

        @Override
        public void call(Object o) {
            emitHeights((Subscriber) o);
        }

        public void emitHeights(Subscriber<? super Object> subscriber) {
            int targetHeight = requestedHeight;
            // The height is capped below the maximum. Example: requestedHeight 800, maxHeight 600
            // gives 580.
            if (targetHeight >= maxHeight) {
                targetHeight = maxHeight - 20;
            }
            ViewGroup.LayoutParams lp = BaseAccountActivity.getContentView(activity).getLayoutParams();
            // Example: starting at 300 with step 100 and target 580, the heights are 400, 500 and
            // then 580 (clamped), giving three emissions. If the height already reaches the
            // target, nothing is emitted.
            while (lp.height < targetHeight) {
                lp.height += step;
                if (lp.height > targetHeight) {
                    lp.height = targetHeight;
                }
                try {
                    // The 20 ms sleep paces the steps and blocks whichever thread runs this
                    // source.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(lp);
            }
        }

}
