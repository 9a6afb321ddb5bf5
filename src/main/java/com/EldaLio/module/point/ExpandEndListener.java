/*
 * Animator listener that sets its float window to VISIBLE in onAnimationEnd, which Android also
 * calls when an animation is cancelled.
 */
package com.EldaLio.module.point;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ExpandEndListener extends AnimatorListenerAdapter {
    final FloatWindow owner;

    ExpandEndListener(FloatWindow floatWindow) {
        this.owner = floatWindow;
    }

    public void onAnimationEnd(Animator animation) {
        this.owner.setVisibility(View.VISIBLE);
    }
}
