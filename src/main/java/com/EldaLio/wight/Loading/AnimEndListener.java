/*
 * Chains animations on an OkGameLoadingView: when the observed animation ends and the view is not
 * stopped, the view's second animation starts. Cancel, repeat and start callbacks are ignored.
 */
package com.EldaLio.wight.Loading;

import android.animation.Animator;

class AnimEndListener implements Animator.AnimatorListener {
    final OkGameLoadingView loadingView;

    AnimEndListener(OkGameLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!OkGameLoadingView.isStopped(this.loadingView)) {
            this.loadingView.startSecondAnimation();
        }

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
