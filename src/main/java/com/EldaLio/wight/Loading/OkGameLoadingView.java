/*
 * Draws one coloured shape near the bottom of the view and moves it with two translationY
 * animators. startFirstAnimation() moves the view up by half its height, and
 * startSecondAnimation() moves it back down. Each animator gets a listener, and those listeners
 * carry the cycle on. The stopped flag is the only brake. startLoading() clears it, and
 * stopLoading() or detaching sets it. runProgress() starts a new jump only while the flag is
 * clear. ShapeIndicator holds the current shape index that onDraw() reads.
 */
package com.EldaLio.wight.Loading;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A shape that jumps up (first animation) and falls back (second), turning into the next shape
 * after each fall, until the loading is stopped.
 */
public class OkGameLoadingView extends View {
    private static final long DURATION = 400L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ShapeIndicator indicator = new ShapeIndicator();
    /**
     * Starts true, so nothing moves until startLoading() is called. It is volatile, so a write on
     * one thread is seen by reads on another.
     */
    private volatile boolean stopped = true;

    public OkGameLoadingView(Context context) {
        this(context, null);
    }

    public OkGameLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static accessors that let the helper classes in this package read the flag and the shape
     * state.
     */
    static boolean isStopped(OkGameLoadingView view) {
        return view.stopped;
    }

    static ShapeIndicator getIndicator(OkGameLoadingView view) {
        return view.indicator;
    }

    public void startLoading() {
        stopped = false;
        // The first source runs on an io thread, and its results are delivered on the main thread.
        // The second source starts only after the first completes.
        Observable.create(new DelaySubscriber(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatWith(Observable.create(new ProgressSubscriber2(this)))
                .subscribe();
    }

    public void stopLoading() {
        stopped = true;
    }

    void runProgress(Subscriber<? super Object> subscriber) {
        if (!stopped) {
            startFirstAnimation();
        }
        // Completes even when stopped, so the concatenated chain always ends.
        subscriber.onCompleted();
    }

    void startFirstAnimation() {
        // The upward move is half the height; for example, a height of 80 gives -40 px.
        ObjectAnimator up = ObjectAnimator.ofFloat(this, "translationY", 0f, -getHeight() / 2f);
        up.setDuration(DURATION);
        up.setInterpolator(new DecelerateInterpolator());
        up.addListener(new AnimEndListener(this));
        up.start();
    }

    void startSecondAnimation() {
        ObjectAnimator down = ObjectAnimator.ofFloat(this, "translationY", -getHeight() / 2f, 0f);
        down.setDuration(DURATION);
        down.setInterpolator(new AccelerateInterpolator());
        down.addListener(new AnimEndCompleteListener(this));
        down.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any new cycle from starting once the view is off screen.
        stopped = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 100x80 view gives size 40, cx 50, cy 40 and r 20, so the shape spans y 20 to
        // 60.
        float size = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() - size;
        float r = size / 2f;
        switch (indicator.shape) {
            case 0:
                paint.setColor(Color.parseColor("#F15A4A"));
                canvas.drawCircle(cx, cy, r, paint);
                break;
            case 1:
                paint.setColor(Color.parseColor("#3E8BF5"));
                canvas.drawRect(cx - r, cy - r, cx + r, cy + r, paint);
                break;
            default:
                paint.setColor(Color.parseColor("#4CB56A"));
                Path path = new Path();
                path.moveTo(cx, cy - r);
                path.lineTo(cx + r, cy + r);
                path.lineTo(cx - r, cy + r);
                path.close();
                canvas.drawPath(path, paint);
                break;
        }
    }

    class ShapeIndicator {
        int shape = 0;

        /**
         * Cycles through 0, 1, 2 and back to 0: circle, square, triangle. The shape is repainted
         * through the outer view.
         */
        void advance() {
            shape = (shape + 1) % 3;
            invalidate();
        }
    }
}
