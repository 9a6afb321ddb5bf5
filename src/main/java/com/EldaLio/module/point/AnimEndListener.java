/*
 * Finishes the auto-hide animation that FloatHandler starts in FloatWindow. When the
 * spin-and-slide set ends, it slides the icon back from one icon width off its side to the start
 * offset. It also turns the ball into a narrow strip: the container wraps its content at 50 dp
 * tall, and the icon becomes 14 dp wide, pinned to the ball's side, with a side-specific drawable.
 * It then drops the animator references and sets needsReset, so the next drag in
 * FloatWindow.onTouch restores the full 50 dp square.
 */
package com.EldaLio.module.point;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.utils.ResourceUtils;

class AnimEndListener extends AnimatorListenerAdapter {
    final FloatWindow.FloatHandler handler;
    final FloatWindow owner;

    AnimEndListener(FloatWindow.FloatHandler handler, FloatWindow floatWindow){
        this.handler = handler;
        this.owner= floatWindow;
    }

    public void onAnimationEnd(Animator animation) {
        if(owner.isOnRight) {
            // The set left the icon at +iconWidth on the right side; this animates it from there
            // back to slideStartX while the layout narrows around it.
            ObjectAnimator.ofFloat(owner.floatIcon, "translationX", new float[]{owner.iconWidth, owner.slideStartX}).start();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)owner.floatContainer.getLayoutParams();
            lp.height = owner.dpToPx(owner.context,50);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            owner.floatContainer.setLayoutParams(lp);
            FrameLayout.LayoutParams picParams = (FrameLayout.LayoutParams) owner.floatIcon.getLayoutParams();
            picParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            picParams.width = owner.dpToPx(owner.context,14);
            picParams.gravity = Gravity.RIGHT;
            owner.floatIcon.setLayoutParams(picParams);
            owner.floatIcon.setImageResource(ResourceUtils.getDrawableId(owner.context, "l_float_right"));
            owner.badge.refresh();
        } else {
            // Mirror of the right-side branch, starting from -iconWidth and pinning the strip to
            // the left.
            ObjectAnimator.ofFloat(owner.floatIcon, "translationX", new float[]{-owner.iconWidth, owner.slideStartX}).start();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)owner.floatContainer.getLayoutParams();
            lp.height = owner.dpToPx(owner.context,50);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            owner.floatContainer.setLayoutParams(lp);
            FrameLayout.LayoutParams picParams = (FrameLayout.LayoutParams) owner.floatIcon.getLayoutParams();
            picParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            picParams.width =owner.dpToPx(owner.context,14) ;
            picParams.gravity = Gravity.LEFT;
            owner.floatIcon.setLayoutParams(picParams);
            owner.floatIcon.setImageResource(ResourceUtils.getDrawableId(owner.context, "l_float_left"));
            owner.badge.refresh();
        }
        owner.animatorSet = null;
        owner.rotateAnimator=null;
        owner.slideAnimator = null;
        owner.needsReset = true;
    }
}
