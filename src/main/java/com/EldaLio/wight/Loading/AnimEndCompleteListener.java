/*
 * Listens for an animation's end on an OkGameLoadingView and, unless the view is stopped, advances
 * the view's indicator and starts the first animation again; cancel, repeat and start do nothing.
 */
package com.EldaLio.wight.Loading;

import android.animation.Animator;

class AnimEndCompleteListener implements Animator.AnimatorListener {
    final OkGameLoadingView loadingView;



    AnimEndCompleteListener(OkGameLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The isStopped check is what breaks the repeat.
        if (!OkGameLoadingView.isStopped(this.loadingView)) {
            OkGameLoadingView.getIndicator(this.loadingView).advance();
            this.loadingView.startFirstAnimation();
        }

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
