/*
 * Draws a draggable floating button in its own system overlay window and docks it to the nearer
 * screen edge when released. A drag moves the window by rewriting the shared mWmParams x and y. On
 * release, toAnimationStart, bounceAnimStartOne and bounceAnimStartTwo run in sequence; each steps
 * x on a worker thread and pushes every step to the window manager on the main thread. Three
 * seconds after docking, mTimerHandler shrinks the icon into a narrow edge tab, unless a touch or
 * a hide has disarmed it first. A tap opens the menu dialog, and dropping the button on the top
 * strip asks whether to hide it.
 */
package com.EldaLio.module.point;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.BadgeView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 悬浮窗形式
 */
@SuppressLint("ViewConstructor")
public class FloatView extends FrameLayout implements View.OnTouchListener {
    //====================== 控件相关===========================================
    private WindowManager mWindowManager;
    /**
     * Params of the floating window itself. Dragging, the docking loops, configuration changes and
     * the drop dialog all rewrite its x and y, then pass it to updateViewLayout.
     */
    private WindowManager.LayoutParams mWmParams;
    /**
     * Params of the separate drop strip at the top of the screen, built once in
     * setParamForHideLayout.
     */
    private WindowManager.LayoutParams mWmParamsForHide;
    private ImageView mIvFloatLogo;
    private ImageView mIvHide;
    /**
     * Root of the drop strip; it is added to the window manager only while a drag is in progress.
     */
    private View mHideLayout;
    private FrameLayout mFlFloatLogo;
    private BadgeView badgeView;
    /**
     * Badge anchored to the icon. It is hidden whenever the icon becomes an edge tab or the menu
     * closes, and reChangeViewSize shows it again when redPointSH is set.
     */
    private BadgeView badgeView1;

    //====================== 事件相关 ==========================================
    private ObjectAnimator translationXAnimator;
    private ObjectAnimator rotationAnimator;
    private AnimatorSet animatorSet;
    private Subscription mSlideRun; // 正在执行的靠边动画，拖动时取消
    /**
     * Set by each menu action so that the following onDismiss leaves the float hidden; onDismiss
     * then clears it.
     */
    private boolean isBackPressed = false;
    /**
     * Gate for the delayed hide message. It is set when the timer is armed and cleared by any
     * disarm, by showDialog and by the hide itself, so a message that still arrives after clearing
     * does nothing.
     */
    private boolean mCanHide;
    /**
     * Message codes read by mTimerHandler: HIDE_LOGO turns the docked icon into an edge tab, and
     * CANCEL_ANIM clears mShowLoader.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;

    /**
     * 取消浮点动画
     */
    private boolean mShowLoader = true;

    /**
     * 创建一个用于隐藏的handler
     */
    final Handler mTimerHandler = new Handler() {
        // Built with the no-argument Handler constructor, so messages run on the looper of the
        // thread that constructs the view.
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                // showDialog clears mCanHide but leaves the message queued, so this check drops
                // the message when it arrives. Clearing the flag first makes the tab change happen
                // once per arming.
                if (mCanHide) {
                    mCanHide = false;
                    animatorSet = new AnimatorSet();
                    // Rotation and slide play together for 250 ms. Example on the right side, with
                    // minusRightWidth at 110 px and translationX at 0: the icon spins a full turn
                    // while sliding from 0 to 110, then on end slides back from 110 to 0 in its
                    // new tab shape.
                    rotationAnimator = ObjectAnimator.ofFloat(mIvFloatLogo, "rotation", 0, 360);
                    // Read from this FloatView, not from the icon. It is used both as the start of
                    // the slide and as the value the icon returns to after the tab swap.
                    translationX = getTranslationX();
                    if (mIsRight) {
                        translationXAnimator = ObjectAnimator.ofFloat(mIvFloatLogo, "translationX", translationX, minusRightWidth);
                    } else {
                        translationXAnimator = ObjectAnimator.ofFloat(mIvFloatLogo, "translationX", translationX, -minusRightWidth);
                    }

                    animatorSet.playTogether(rotationAnimator, translationXAnimator);
                    animatorSet.addListener(new AnimatorListenerAdapter() {

                        @SuppressLint("ResourceType")
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mIsRight) {
                                // Once the slide ends, the icon returns to its start offset and is
                                // reshaped into a full-height 50 px strip showing the edge image
                                // for this side.
                                ObjectAnimator.ofFloat(mIvFloatLogo, "translationX", minusRightWidth, translationX).start();
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
                                // 50 is raw pixels, not dp, so the tab's width is the same
                                // pixel count on every screen density.
                                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                                layoutParams.width = 50;
                                mIvFloatLogo.setLayoutParams(layoutParams);
                                mIvFloatLogo.setImageResource(MResources.getDrawableId(mContext, "float_right"));
                                badgeView1.hide();
                            } else {
                                ObjectAnimator.ofFloat(mIvFloatLogo, "translationX", -minusRightWidth, translationX).start();
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
                                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                                layoutParams.width = 50;
                                mIvFloatLogo.setLayoutParams(layoutParams);
                                mIvFloatLogo.setImageResource(MResources.getDrawableId(mContext, "float_left"));
                                badgeView1.hide();
                            }

                        }
                    });
                    animatorSet.setDuration(250).start();
                    // Re-applies the current params so the window lays out again around the
                    // reshaped icon; refreshFloatMenu then pins the frame and icon to the docked
                    // side.
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    refreshFloatMenu(mIsRight);
                }
            } else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
                // Clearing mShowLoader makes show skip its one-time reset of icon, size and alpha.
                mShowLoader = false;
            }
            super.handleMessage(msg);
        }
    };
    private float translationX;

    /**
     * 是否移动了
     */
    private boolean isMove = false;
    /**
     * 是否右边显隐
     */
    private boolean mIsRight;
    /**
     * 记录触摸点相对控件的位置
     */
    private float mTouchStartX, mTouchStartY;
    /**
     * 屏幕的宽高
     */
    private int mScreenWidth, mScreenHeight;
    /**
     * 是否在拖动
     */
    private boolean mDraging;
    /**
     * context实例
     */
    private Context mContext;
    /**
     * 是否隐藏
     */
    private boolean isFloatViewHidden = false;

    /**
     * 红点显示状态
     */
    private boolean redPointSH;
    /**
     * Length in ms of the shrink and grow animations; setFloatViewGone also sleeps this long
     * before setting GONE.
     */
    private int floatViewAnimTime = 200;
    /**
     * 隐藏的layout的高度
     */
    private int mHideLayoutHeight;
    /**
     * 用于隐藏窗口的判断
     */
    private boolean hideImgChange = false;
    /**
     * 隐藏窗口是否显示
     */
    private boolean isHideLayoutAdded = false;
    /**
     * 动画的间隔时间
     */
    private int animIntervalTime = 3;
    /**
     * 回弹动画时间
     */
    private int animBounceIntervalTime = 4;
    /**
     * 每次增加的距离
     */
    private int incrementDistance = 8;
    /**
     * 浮点减少右面的坐标
     */
    private float minusRightWidth = 55;
    /**
     * 防内部碰撞的距离
     */
    private int bounceDistance = 20;
    /**
     * 回弹距离
     */
    private int moveBounce = 3;

    public FloatView(Context context) {
        // init must come first, because it creates mWmParams and setParamForHideLayout copies its
        // window type.
        super(context);
        init(context);
        setParamForHideLayout();
    }

    /**
     * 回弹动画第一阶段，结束后执行第二阶段
     */
    @SuppressLint("HandlerLeak")
    private void bounceAnimStartOne() {

        // Runs changeBounceXOne on a new thread, and each step reaches onNext on the main thread,
        // which re-applies mWmParams. Storing the subscription in mSlideRun lets a new drag cancel
        // this phase.
        mSlideRun = Observable.create(new Observable.OnSubscribe<Object>() {
                              @Override
                              public void call(Subscriber<? super Object> subscriber) {
                                  changeBounceXOne(subscriber);
                              }
                          }
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Phase two starts only after phase one completes, so the two loops never
                        // move x at the same time.
                        bounceAnimStartTwo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LLog.e("浮点执行动画出错，错误：" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    }
                });

    }

    @SuppressLint("HandlerLeak")
    private void bounceAnimStartTwo() {

        // Same pattern as phase one. mSlideRun now points to this phase, so a drag stops this one
        // instead.
        mSlideRun = Observable.create(new Observable.OnSubscribe<Object>() {
                              @Override
                              public void call(Subscriber<? super Object> subscriber) {
                                  changeBounceXTwo(subscriber);
                              }
                          }
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // When the loop ends, x snaps to the edge: the screen width on the right,
                        // 0 on the left.
                        if (mIsRight) {
                            mWmParams.x = mScreenWidth;
                        } else {
                            mWmParams.x = 0;
                        }
                        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LLog.e("浮点执行动画出错，错误：" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    }
                });

    }

    /**
     * 第一阶段，回弹
     *
     * @param subscriber
     */
    private void changeBounceXOne(Subscriber<? super Object> subscriber) {
        // Steps x inward by moveBounce every animBounceIntervalTime ms until it reaches the bounce
        // line. That line is bounceDistance plus minusRightWidth in from the right edge, or
        // bounceDistance in from the left. Example on the right with a 1080 px screen and
        // minusRightWidth 110: the line is 950, so x goes 972, 969, 966 … 948 and stops after 8
        // steps. The isUnsubscribed check ends the loop at the next step after a drag cancels it.
        if (mIsRight) {
            while (mWmParams.x > (mScreenWidth - bounceDistance - minusRightWidth) && !subscriber.isUnsubscribed()) {
                mWmParams.x = mWmParams.x - moveBounce;
                try {
                    Thread.sleep(animBounceIntervalTime);
                } catch (InterruptedException e) {

                }
                subscriber.onNext(1);
            }
            subscriber.onCompleted();
        } else {
            // On the left side, x climbs 0, 3, 6 … 21 and stops after 7 steps, once it passes 20.
            while (mWmParams.x < bounceDistance && !subscriber.isUnsubscribed()) {
                mWmParams.x = mWmParams.x + moveBounce;
                try {
                    Thread.sleep(animBounceIntervalTime);
                } catch (InterruptedException e) {

                }
                subscriber.onNext(1);
            }
            subscriber.onCompleted();

        }

    }

    /**
     * 第二阶段，回到边缘
     */
    private void changeBounceXTwo(Subscriber<? super Object> subscriber) {
        // Steps back out by moveBounce until the same line is reached again. Continuing the
        // examples, 948 becomes 951 in one step on the right, and 21 becomes 18 on the left;
        // bounceAnimStartTwo then snaps to the edge.
        if (mIsRight) {
            while (mWmParams.x < (mScreenWidth - bounceDistance - minusRightWidth) && !subscriber.isUnsubscribed()) {
                mWmParams.x = mWmParams.x + moveBounce;
                try {
                    Thread.sleep(animBounceIntervalTime);
                } catch (InterruptedException e) {

                }
                subscriber.onNext(1);
            }
            subscriber.onCompleted();
        } else {
            while (mWmParams.x > bounceDistance && !subscriber.isUnsubscribed()) {
                mWmParams.x = mWmParams.x - moveBounce;
                try {
                    Thread.sleep(animBounceIntervalTime);
                } catch (InterruptedException e) {

                }
                subscriber.onNext(1);
            }
            subscriber.onCompleted();

        }

    }

    /**
     * 隐藏窗口的动画过程
     *
     * @param subscriber
     */
    private void changeParamXValue(Subscriber<? super Object> subscriber) {
        // Moves x toward the docked side in steps of incrementDistance (8 px), sleeping
        // animIntervalTime ms between steps, and emits each step for the main thread to apply. The
        // right side stops once x reaches the screen width minus minusRightWidth, so it can pass
        // that line by up to 7 px: with a 1080 px screen, a 110 px inset and x at 700, it stops at
        // 972. The left side stops once x is 0 or below; from 200 it takes 25 steps to reach 0.
        if (mIsRight) {
            while (mWmParams.x < (mScreenWidth - minusRightWidth) && !subscriber.isUnsubscribed()) {
                mWmParams.x = mWmParams.x + incrementDistance;
                try {
                    Thread.sleep(animIntervalTime);
                } catch (InterruptedException e) {
                }
                subscriber.onNext(1);
            }

            subscriber.onCompleted();
        } else {
            while (mWmParams.x > 0 && !subscriber.isUnsubscribed()) {
                mWmParams.x = mWmParams.x - incrementDistance;
                try {
                    Thread.sleep(animIntervalTime);
                } catch (InterruptedException e) {
                }
                subscriber.onNext(1);
            }
            subscriber.onCompleted();

        }
    }

    /**
     * 第一个菜单
     */
    private void clickMenuFirst() {
        openAccountPage(1);
    }

    /** Opens BaseAccountActivity on the page of this showingType. */
    private void openAccountPage(int showingType) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity context.
        Intent intent = new Intent(mContext, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", showingType);
        mContext.startActivity(intent);
    }

    /**
     * 第三个菜单
     */
    private void clickMenuThird() {
        // Sends the LOGOUT event with the argument exit through the LSDK singleton.
        LSDK.getInstance().send(LSDK.LOGOUT, "exit");
    }

    /**
     * 初始化浮点
     *
     * @return
     */
    private View createView(Context context) {
        // Inflates l_float_view with no parent; init adds the result as this FrameLayout's child.
        View mLoaderView = LayoutInflater.from(context).inflate(
                MResources.getLayoutId(context, "l_float_view"), null);
        mFlFloatLogo = (FrameLayout) mLoaderView.findViewById(MResources.getId(context, "l_fl_view"));
        mIvFloatLogo = (ImageView) mLoaderView.findViewById(MResources.getId(context, "l_float_view_icon_imageView"));
        // The badge is attached to the icon, set to position 2 and text size 7, and starts hidden.
        badgeView1 = new BadgeView(context, mIvFloatLogo);
        badgeView1.setBadgePosition(2);
        badgeView1.setTextSize(7);
        badgeView1.hide();
        // mIsRight is still false at construction, so the first layout pins the frame and icon to
        // the left.
        refreshFloatMenu(mIsRight);

        // Passing null still marks the root clickable. It therefore claims ACTION_DOWN and keeps
        // receiving the MOVE and UP events that onTouch relies on, even though onTouch itself
        // returns false.
        mLoaderView.setOnTouchListener(this);
        mLoaderView.setOnClickListener(null);

        // Measures the tree at its natural size with unspecified specs, before the window is
        // added.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mLoaderView.measure(widthSpec, heightSpec);

        return mLoaderView;
    }

    /**
     * 浮点触摸，隐藏浮点，改变隐藏窗口图标的状态
     *
     * @param y
     */
    private void detachHideLayoutRange(float y) {
        // Swaps the strip icon only when the float crosses the strip's lower bound. hideImgChange
        // remembers the current image, so repeated MOVE events within one zone do not set the
        // resource again.
        if (y <= mHideLayoutHeight) {
            if (!hideImgChange) {
                mIvHide.setImageResource(MResources.getDrawableId(mContext, "l_hide_float_selected"));
                hideImgChange = true;
            }
        } else {
            if (hideImgChange) {
                mIvHide.setImageResource(MResources.getDrawableId(mContext, "l_hide_float_normal"));
                hideImgChange = false;
            }
        }
    }

    /**
     * dp 转 px
     *
     * @param context
     * @param dipValue
     * @return
     */
    private int dp2px(Context context, float dipValue) {
        // Rounds to the nearest pixel. 80 dp at density 2.75 gives 220 + 0.5, which truncates to
        // 220; 55 dp at density 2.0 gives 110.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 初始化矫正浮窗位置
     *
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        mWmParams = new WindowManager.LayoutParams();

        // Picks the overlay window type by API level: TYPE_PHONE below KITKAT, TYPE_TOAST from
        // KITKAT through 24, and TYPE_PHONE from 25 up.
        if(android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.KITKAT){
            if (Build.VERSION.SDK_INT>24){
                mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;// 悬浮窗类型
            }else {
                mWmParams.type = WindowManager.LayoutParams.TYPE_TOAST;// 悬浮窗类型
            }
        }else{
            mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;// 悬浮窗类型
        }
        mWmParams.format = PixelFormat.RGBA_8888; // 图片格式
        // Not focusable, so key input such as Back goes to the window beneath. Left|Top gravity
        // makes x and y plain offsets from the top-left corner.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 交互特性
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP; // 停靠效果
        // Overwrites the height read from DisplayMetrics with the display's getHeight value. The
        // float starts at the left edge, halfway down the screen.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        mWmParams.x = 0;
        mWmParams.y = mScreenHeight / 2;
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The inflated view is added as a child before this FrameLayout is attached as a window.
        addView(createView(context));
        // If adding the window fails, the exception is logged and the hide timer is not armed,
        // since the view is not attached; FloatManger then does not keep it.
        try {
            mWindowManager.addView(this, mWmParams);
        } catch (Exception e) {
            LLog.e("7.1.1版本，权限不足 " + e);
            return;
        }

        // Arms the 3 s hide timer. Right after, minusRightWidth, still 55, is converted to pixels
        // in place, before the hide message or a docking loop reads it. The conversion is skipped
        // when addView fails.
        slideFloatViewToSide();
        minusRightWidth=dp2px(mContext,minusRightWidth);

    }

    /**
     * 刷新浮点菜单所在的位置
     *
     * @param isRight
     */
    private void refreshFloatMenu(boolean isRight) {
        // Both branches clear the frame's margins and set the same gravity on frame and icon, so
        // the visible part sits against the docked edge of the window.
        if (isRight) {      //所在右侧

            FrameLayout.LayoutParams layoutParams = (LayoutParams) mFlFloatLogo.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams2 = (LayoutParams) mIvFloatLogo.getLayoutParams();
            layoutParams2.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(layoutParams2);
        } else {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) mFlFloatLogo.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams2 = (LayoutParams) mIvFloatLogo.getLayoutParams();
            layoutParams2.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(layoutParams2);
        }

    }

    /**
     * 移除浮窗
     */
    private void removeFloatView() {
        try {
            // removeView throws when the view is not attached, for example after a failed addView
            // or a second destroy; the exception is ignored.
            mWindowManager.removeView(this);
        } catch (Exception e) {
        }
    }

    /**
     * 移除消失的消息，不让浮点小时
     */
    private void removeMsgOfSlideFloatView() {
        // removeCallbacksAndMessages(null) drops every pending message of this handler, whatever
        // its code. Setting mCanHide to false makes the hide branch do nothing even if a message
        // is handled later.
        mCanHide = false;
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置浮点
     * 变小变透明
     */
    private void setFloatViewGone() {
        // isFloatViewHidden is true while the float is shrunk away; this guard makes repeated
        // calls do nothing.
        if (!isFloatViewHidden) {
            // Disarms the hide timer so the edge-tab change cannot run on a shrunken float.
            removeMsgOfSlideFloatView();
            isFloatViewHidden = true;

            // Scales to zero while turning once, over floatViewAnimTime ms.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f);
            ObjectAnimator rotationAnimator2 = ObjectAnimator.ofFloat(this, "rotation", 0, 360);

            AnimatorSet mSet = new AnimatorSet();
            mSet.playTogether(scaleXAnimator, scaleYAnimator, rotationAnimator2);
            mSet.setDuration(floatViewAnimTime).start();

            // A worker thread waits the same 200 ms, then GONE is set on the main thread, so the
            // view leaves the layout only after the shrink has played.
            Observable.create(new Observable.OnSubscribe<Object>() {
                              @Override
                              public void call(Subscriber<? super Object> subscriber) {
                                  try {
                                      Thread.sleep(floatViewAnimTime);
                                  } catch (InterruptedException e1) {

                                  }
                                  subscriber.onCompleted();
                              }
                          }
            )
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });

        }
    }

    /**
     * 设置浮点
     * 不透明
     */
    private void setFloatViewVisible() {
        // Mirror of setFloatViewGone. It restores full size and the default icon, makes the view
        // visible and rearms the hide timer, then grows from zero while turning back.
        if (isFloatViewHidden) {
            isFloatViewHidden = false;
            reChangeViewSize();
            mIvFloatLogo.setImageResource(MResources.getDrawableId(mContext, "float_img"));
            setVisibility(View.VISIBLE);
            slideFloatViewToSide();

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
            ObjectAnimator rotationAnimator2 = ObjectAnimator.ofFloat(this, "rotation", 360, 0);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, rotationAnimator2);
            animatorSet.setDuration(floatViewAnimTime).start();
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.VISIBLE);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * 设置拖动悬浮窗以后，用于隐藏的的布局的参数
     */
    private void setParamForHideLayout() {
        // The strip is 80 dp tall. detachHideLayoutRange and detachAndDismissHideLayout compare
        // the float's y against this same height.
        mHideLayoutHeight = dp2px(mContext, 80);
        mWmParamsForHide = new WindowManager.LayoutParams();
        mWmParamsForHide.height = mHideLayoutHeight;
        mWmParamsForHide.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWmParamsForHide.format = PixelFormat.TRANSLUCENT;
        mWmParamsForHide.type = mWmParams.type; // 与浮点同一窗口类型
        mWmParamsForHide.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Placed at the top and centered across the full width, so it covers y from 0 to
        // mHideLayoutHeight.
        mWmParamsForHide.gravity = Gravity.TOP | Gravity.CENTER;

        if (mHideLayout == null) {
            mHideLayout = LayoutInflater
                    .from(mContext)
                    .inflate(MResources.getLayoutId(mContext, "l_hide_float_layout"),
                            null);
            mIvHide = (ImageView) mHideLayout.findViewById(MResources
                    .getId(mContext, "l_hide_float_img"));

        }
    }

    /**
     * 点击弹框
     */
    private void showDialog() {
        // Stops a pending hide message from turning the icon into a tab while the menu is open;
        // the message itself stays queued.
        mCanHide = false;
        DialogUtil.showFloatMenuDialog(mContext, new DialogUtil.OnMenuClickListener() {
            @Override
            public void customServiceClick() {      //客服的点击事件
                // Each menu action opens its page or sends logout, closes the menu and sets
                // isBackPressed. Customer service uses showingType 3, gift bag uses 7, and account
                // uses 1 through clickMenuFirst.
                openAccountPage(3);
                DialogUtil.dismissFloatMenuDialog();
                isBackPressed = true;
            }

            @Override
            public void accountClick() {            //个人账户的点击事件
                clickMenuFirst();
                DialogUtil.dismissFloatMenuDialog();
                isBackPressed = true;
            }

            @Override
            public void giftBagClick() {            //礼包的点击事件
                openAccountPage(7);
                DialogUtil.dismissFloatMenuDialog();
                isBackPressed = true;
            }

            @Override
            public void exitClick() {               //退出游戏的点击事件
                clickMenuThird();
                DialogUtil.dismissFloatMenuDialog();
                isBackPressed = true;
            }

            @Override
            public void onDismiss() {               //浮点消失
                // With no menu action before it, the float that the tap shrank is brought back.
                // After an action it stays hidden, and the flag is reset for the next menu.
                badgeView1.hide();
                if (!isBackPressed) {
                    setFloatViewVisible();
                } else {
                    isBackPressed = false;
                }
            }
        });
    }

    /**
     * 显示用于隐藏的布局
     */
    private void showHideLayout() {
        // Guards against adding the same strip window twice within one drag;
        // detachAndDismissHideLayout clears the flag when it removes the strip.
        if (!isHideLayoutAdded) {
            mWindowManager.addView(mHideLayout, mWmParamsForHide);
            isHideLayoutAdded = true;
        }
    }

    /**
     * 窗口靠边悬浮
     */
    private void slideFloatViewToSide() {
        // Clears any earlier timer first, so only one hide message is pending and the 3000 ms
        // always count from the latest call.
        removeMsgOfSlideFloatView();
        mCanHide = true;
        mTimerHandler.sendEmptyMessageDelayed(HANDLER_TYPE_HIDE_LOGO, 3000);
    }

    /**
     * 移动到一侧并隐藏
     */
    private void toAnimationStart() {
        // Start of the docking chain: the slide toward the edge, then bounceAnimStartOne, then
        // bounceAnimStartTwo. Each phase is started from the previous one's onCompleted on the
        // main thread.
        mSlideRun = Observable.create(new Observable.OnSubscribe<Object>() {
                              @Override
                              public void call(Subscriber<? super Object> subscriber) {
                                  changeParamXValue(subscriber);
                              }
                          }
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        bounceAnimStartOne();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LLog.e("浮点执行动画出错，错误：" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    }
                });
    }

    /**
     * 销毁浮点
     */
    public void destroy() {
        // hide calls updateViewLayout, which needs the window to be attached, so it must run
        // before removeFloatView detaches it.
        hide();
        removeFloatView();
        try {
            mTimerHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }

    public void detachAndDismissHideLayout(int mMoveY) {
        // A release with the window's y inside the strip counts as a drop. The timer is disarmed,
        // any open menu is closed, the float is shrunk and a confirm dialog is shown.
        if (mMoveY <= mHideLayoutHeight) {      //隐藏状态
            removeMsgOfSlideFloatView();

            if (DialogUtil.isFloatMenuDialogShowing()) {
                DialogUtil.dismissFloatMenuDialog();
            }
            setFloatViewGone();

            // Slows the docking steps from 3 to 8 ms while the dialog is open. onTouch starts the
            // docking slide right after this call, so the slide runs at the slower pace; both
            // answers restore 3.
            animIntervalTime = 8;
            DialogUtil.showHideFloatDialog(mContext, new DialogUtil.ConditionListener() {
                @Override
                public void ensure() {
                    // Either answer moves the window 5 px below the strip so it no longer sits in
                    // the drop zone. ensure keeps it shrunk, and cancel shows it again.
                    mWmParams.y = mHideLayoutHeight + 5;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    setFloatViewGone();
                    animIntervalTime = 3;
                }

                @Override
                public void cancel() {
                    mWmParams.y = mHideLayoutHeight + 5;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    setFloatViewVisible();
                    animIntervalTime = 3;
                }
            });

        }
        // Runs on every release, drop or not, so the strip never outlives the drag.
        if (isHideLayoutAdded) {
            mWindowManager.removeView(mHideLayout);
            isHideLayoutAdded = false;
        }

    }

    /**
     * 隐藏方法，用于关闭弹窗效果
     */
    public void hide() {
        // Undoes the edge-tab state and sets full opacity before shrinking, so the next show
        // starts from the normal icon.
        mIvFloatLogo.setImageResource(MResources.getDrawableId(mContext, "float_img"));
        reChangeViewSize();

        mWmParams.alpha = 1f;
        mWindowManager.updateViewLayout(FloatView.this, mWmParams);

        // When the float was already hidden, setFloatViewGone does nothing, so in that case this
        // call is what disarms the timer.
        setFloatViewGone();
        removeMsgOfSlideFloatView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the screen size so the half-screen test in onTouch and the docking loops use
        // the new width.
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        int x = mWmParams.x;
        int y = mWmParams.y;
        // Both orientations do the same thing: a right-docked float is pinned to the new screen
        // width, a left-docked one keeps its x, and y stays unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:// 竖屏
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;

            default:
                break;
        }

        mWindowManager.updateViewLayout(this, mWmParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are relative to the screen, while getX and getY are relative to the
        // touched view. Their difference is the window position that keeps the grabbed point under
        // the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeMsgOfSlideFloatView();
                // Example: a touch 30 px right of and 40 px below the view's top-left corner saves
                // 30 and 40. A later raw point of 500, 900 then puts the window at 470, 860.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // Restores the full-size icon at once, in case the float was docked as a narrow
                // tab.
                reChangeViewSize();
                mIvFloatLogo.setImageResource(MResources.getDrawableId(mContext, "float_img"));
                mDraging = false;
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDraging = true;
                // Cancels the running docking phase so it no longer fights the finger for x; its
                // loop stops at the next isUnsubscribed check.
                if (mSlideRun != null) mSlideRun.unsubscribe();
                mWmParams.x = (int) (x - mTouchStartX);
                mWmParams.y = (int) (y - mTouchStartY);
                mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                // Any MOVE event, however small, marks the gesture as a drag, so the following UP
                // opens no menu.
                isMove = true;

                // The strip is added on the first move, and its icon tracks whether the window's
                // top edge is inside it.
                showHideLayout();
                detachHideLayoutRange(mWmParams.y);
                break;
            case MotionEvent.ACTION_UP:
                // 当x大于屏幕的一半的时候设置为屏幕最右侧
                if (mWmParams.x >= mScreenWidth / 2) {
                    // Half-screen split: on a 1080 px screen, x of 540 and above docks right, and
                    // 539 and below docks left.
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                }

                // 重新更新屏幕靠边
                slideFloatViewToSide();

                // A tap with no menu open shows the menu and shrinks the float. If the float was
                // not already hidden, setFloatViewGone also disarms the timer just armed.
                if (!isMove && !DialogUtil.isFloatMenuDialogShowing()) {
                    showDialog();
                    setFloatViewGone();
                }
                // Also runs after a tap. y is then unchanged since DOWN, so tapping a float that
                // sits within the strip also counts as a drop.
                detachAndDismissHideLayout(mWmParams.y);
                // 用于移动到侧边的动画执行
                if (isMove) {
                    // Only moved gestures start the docking chain; mIsRight, set above, picks its
                    // direction.
                    toAnimationStart();
                }
                isMove = false;
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        // Returning false lets the view's own onTouchEvent handle the event as well.
        return false;
    }

    /**
     * 重置窗口大小
     */
    public void reChangeViewSize() {
        // Called on touch, hide and show to bring the icon back from its tab shape.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mIvFloatLogo.getLayoutParams();
        // WRAP_CONTENT undoes the 50 px tab size set by the hide timer.
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        mIvFloatLogo.setLayoutParams(layoutParams);
        if (redPointSH) {
            badgeView1.show();
            badgeView.show();
        }
    }

    /**
     * 显示方法，用于封装已有弹窗的效果
     */
    public void show() {
        // Does nothing unless the float is hidden. The mShowLoader block then runs at most once
        // and also resets alpha, and the badge on the icon stays hidden.
        if (isFloatViewHidden) {
            setFloatViewVisible();
            //当mShowLoader为true，进行删除动画和还原操作
            if (mShowLoader) {
                mIvFloatLogo.setImageResource(MResources.getDrawableId(mContext, "float_img"));
                reChangeViewSize();
                mWmParams.alpha = 1f;
                mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                mShowLoader = false;
            }
            badgeView1.hide();
        }
    }

}
