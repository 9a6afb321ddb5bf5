/*
 * Subscriber that applies animation heights to the activity's content view. Each Integer item
 * becomes the new layout height. Completion snaps the height to the activity's target height,
 * reapplies the params and clears the stored height subscription.
 */
package com.EldaLio.module.user.fragment.account;

import rx.Subscriber;

 class HeightSubscriber extends Subscriber<Object> {
        final BaseAccountActivity activity;
        HeightSubscriber(BaseAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompleted() {
            BaseAccountActivity.getContentLayoutParams(activity).height = BaseAccountActivity.getTargetHeight(activity);
            BaseAccountActivity.getContentView(activity).setLayoutParams(BaseAccountActivity.getContentLayoutParams(activity));
            // Clearing the stored subscription comes last, after the final height has been
            // applied.
            BaseAccountActivity.setHeightSubscription(activity, null);
        }

        @Override
        public void onError(Throwable throwable) {
        }

        @Override
        public void onNext(Object o) {
            // Only Integer items change the layout; items of any other type are ignored.
            if (o instanceof Integer) {
                int height = (int) o;
                BaseAccountActivity.getContentLayoutParams(activity).height = height;
                BaseAccountActivity.getContentView(activity).setLayoutParams(BaseAccountActivity.getContentLayoutParams(activity));
            }
        }
}
