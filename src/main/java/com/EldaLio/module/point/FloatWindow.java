/*
 * Keeps a draggable floating ball in an application window over the current activity, with a hide
 * zone shown at the top during drags. A drag moves the window directly, a tap opens the account
 * screen, and a release picks the side and checks the hide zone. It then runs three chained Rx
 * stages that step layoutParams on worker threads, while their subscribers apply each step on the
 * main thread. A handler message posted three seconds ahead tucks the ball into an edge strip;
 * shrink and expand scale it away and back. Package-level classes share layoutParams, isOnRight
 * and snapRun.
 */
package com.EldaLio.module.point;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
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
import android.widget.TextView;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.wight.BadgeView;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FloatWindow extends FrameLayout implements View.OnTouchListener {
    int screenWidth;
    private int screenHeight;
    private float touchDownX;
    private float touchDownY;
    WindowManager windowManager;
    Context context;
    FrameLayout floatContainer;
    ImageView floatIcon;
    BadgeView badge;
    private BadgeView unusedBadge;
    private boolean unusedFlag;
    boolean unusedState=false;
    private static final int MSG_AUTO_HIDE = 100;
    private static final int MSG_UNLOCK = 101;
    /**
     * True until the first show() that expands the ball, which also resets size and alpha;
     * MSG_UNLOCK clears it too.
     */
    private boolean ready = true;
    //是否需要在onTouch事件中重置一下大小
    boolean needsReset = false;
    WindowManager.LayoutParams layoutParams;
    private FloatHandler handler = null;
    private boolean hasMoved = false; // 是否移动了

    ObjectAnimator rotateAnimator;
    ObjectAnimator slideAnimator;
    /**
     * The window's own translationX, captured when auto-hide starts; AnimEndListener slides the
     * icon back to it.
     */
    float slideStartX;
    AnimatorSet animatorSet;
    Subscription snapRun; // 正在执行的靠边动画，拖动时取消
    private boolean isShrunk = false;
    int animDuration = 200; // 收缩、还原动画时间
    private boolean isOverHideZone = false;// 是否到了隐藏区域

    private boolean inHideZone = false; // 是否拖到隐藏区域

    private WindowManager.LayoutParams hideLayoutParams;  // 隐藏的浮点是属于同一个WindowManager。但是LayoutParams不同
    private View hideView; // 隐藏布局游戏界面最顶部
    int hideZoneHeight;  // 隐藏区域的高度
    private TextView hideText;
    private ImageView hideIcon;
    private boolean hideViewAdded = false;  // 主要是记录视图是否已经添加到游戏界面而已
    private boolean allowHideView = true;  // 是否显示隐藏的浮点布局

    private int hideViewWidth = 0;     // 隐藏布局的宽度
    private int hideViewHeight = 0;    // 隐藏布局的高度
    private int hideZoneOffset = 0;  // 判断隐藏区域时浮点的X偏移量
    private int hideViewLeft  = 0;   // 判断隐藏区域时浮点的X值

    boolean isOnRight; // 拖拽的浮点是否大于中心点  true 表示右边，false 表示左边
    /**
     * Pixel line inside either edge that the bounce stage reaches before the last stage steps back
     * out.
     */
    private int slideMargin = 20;
    private int slideStep = 3;  // 浮点靠边缩，每次移动的像素
    private int slideStepDelay = 4; // 浮点靠边,每次移动的延迟
    private int snapStep = 8;   // 手指松开，浮点靠边每次移动的像素
    int snapStepDelay = 3;   // 手指松开，浮点靠边每次移动的延迟
    /**
     * Set when an auto-hide message is posted and cleared by cancelAutoHide or
     * requestOverlayPermission; handleMessage acts only while it is set.
     */
    private boolean autoHideArmed;
    private boolean moved;  // 告诉onTouch是不是移动了；

    /**
     * Holds dp until the end of init, which converts it to pixels; 55 dp at density 3 becomes 165.
     */
    float iconWidth = 55;// 浮窗的宽度

    /**
     * The handler must exist before init, which posts the auto-hide message; initHideLayout runs
     * after init because it reads screenWidth and layoutParams.
     */
    public FloatWindow(Context context) {
        super(context);
        handler = new FloatHandler(this);
        init(context);
        initHideLayout();
    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5 = 138; a null context
     * yields 0.
     */
    int dpToPx(Context context, float dpIn) {
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpIn * scale + 0.5F);
        }
        return 0;
    }

    private void init(Context context) {
        this.context = context;
        windowManager = GameSdk.getInstance().currentActivity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Screen size is read here and again in onConfigurationChanged; edge snapping and the
        // hide-zone math all use these pixel values.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and focus stay with the activity's own window while the ball
        // still receives touches.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置对齐方式为左上角
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 获取屏幕高度
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        // 设置默认坐标
        layoutParams.x = 0;
        // With top-left gravity, x and y are the window's top-left corner, so the ball starts on
        // the left edge with its top at mid-height, e.g. y = 960 on a 1920-pixel display.
        layoutParams.y = screenHeight / 2;

        // 包裹内容
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        addView(createFloatView(context));
        try {
            // If the add fails, it is only logged and construction continues with the view
            // unattached.
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {
           DebugLogUtil.log("7.1.1版本，权限不足 "+e);
        }
        scheduleAutoHide(); // 一段时间没有触碰开始自动缩边
        // Converted after the message is posted; that works because the message arrives three
        // seconds later.
        iconWidth = dpToPx(context,iconWidth);
    }

    private void scheduleAutoHide() {
        // Cancelling first leaves a single pending message; removeCallbacksAndMessages(null)
        // clears every message on this handler, MSG_UNLOCK included.
        cancelAutoHide();
        autoHideArmed = true;
        handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, 3000);
    }

    private void cancelAutoHide() {
        autoHideArmed = false;
        handler.removeCallbacksAndMessages(null);
    }

    private View createFloatView(Context context) {
        int id = ResourceUtils.getLayoutId(context, "l_float_view");
        View inflaterView = LayoutInflater.from(context).inflate(id, null);
        id = ResourceUtils.getId(context, "l_fl_view");
        floatContainer = inflaterView.findViewById(id);
        id = ResourceUtils.getId(context, "l_float_view_icon_imageView");
        floatIcon = inflaterView.findViewById(id);
        badge = new BadgeView(context,floatIcon);
        badge.setBadgePosition(2);
        badge.setTextSize(7);
        badge.refresh();
        // 按当前所在的边设置对齐
        setIconGravity(this.isOnRight);
        inflaterView.setOnTouchListener(this);
        // A null click listener still marks the view clickable, so its onTouchEvent consumes the
        // gesture after onTouch returns false, and MOVE and UP events keep arriving.
        inflaterView.setOnClickListener(null);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measured with unspecified specs so the view has a size before it is attached to the
        // window.
        inflaterView.measure(w, h);
        return inflaterView;

    }

    /**
     * 设置悬浮球在左侧还是右侧
     */
    private void setIconGravity(boolean alignRight) {
        // Casts to FrameLayout.LayoutParams, so the container must sit in a FrameLayout in the
        // inflated layout; isOnRight is still false at construction, so the ball starts aligned
        // left.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatContainer.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        lp.gravity = alignRight ? Gravity.RIGHT : Gravity.LEFT;
        floatContainer.setLayoutParams(lp);

    }

    private void requestOverlayPermission() {
        // Only disarms the flag; the pending message still arrives, but handleMessage then ignores
        // it.
        autoHideArmed = false;
        DialogUtils.showDialog(GameSdk.getInstance().currentActivity, new OverlayPermissionCallback(this));
    }

    private void openAccountActivity() {
        Intent intent = new Intent(context, BaseAccountActivity.class);
        // NEW_TASK is needed because context may not be an activity; the four account openers
        // differ only in the showingType extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 0);
        context.startActivity(intent);
        // Zero animation resources turn off the transition for the newly started screen.
        GameSdk.getInstance().currentActivity.overridePendingTransition(0, 0);
    }


    final void shrink() {
        // A second call while shrunk does nothing, so shrink animations cannot stack.
        if (isShrunk) return;
        cancelAutoHide();
        isShrunk = true;
        // 旋转,缩小
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f);
        ObjectAnimator shrinkAnimator2 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f);
        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        final AnimatorSet rotateSet = new AnimatorSet();
        rotateSet.playTogether(shrinkAnimator, shrinkAnimator2,rotateAnimation);
        rotateSet.setDuration(animDuration).start();
        // The delay observable completes on the main thread after animDuration, the same duration
        // as the set, so ShrinkEndSubscriber runs once the scale-down has finished.
        Observable observable = Observable.create(new DelayOnSubscribe(this));
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShrinkEndSubscriber(this));
    }



    final void expand() {
        // Only a shrunk ball expands; the flag is cleared before the animation, so a repeated call
        // returns early.
        if (!isShrunk) return;
        isShrunk = false;
        // Restores the 50 dp square, undoing any edge strip left by AnimEndListener, before
        // scaling back up.
        resetSize();// 确保预先的宽高

        floatIcon.setImageResource(ResourceUtils.getDrawableId(context, "l_float_img"));
        setVisibility(VISIBLE);
        // Each expand restarts the three-second auto-hide timer.
        scheduleAutoHide();
        // 旋转，放大
        ObjectAnimator expandAnimation = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
        ObjectAnimator expandAnimation2 = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(this, "rotation", 360, 0);
        final AnimatorSet rotateSet = new AnimatorSet();
        rotateSet.playTogether(expandAnimation, expandAnimation2,rotateAnimation);
        rotateSet.setDuration(animDuration);
        rotateSet.addListener(new ExpandEndListener(this));
        rotateSet.start();
    }

    private void addHideView() {
        // Adds the zone window once per drag; hide() clears allowHideView so the zone stays away
        // until show().
        if (hideViewAdded||!allowHideView) return;
        windowManager.addView(hideView, hideLayoutParams);
        hideViewAdded = true;
    }

    /**
     * First of three chained stages run after a drag. Snap to the edge, bounce inward, then
     * settle. Each loop runs on a new thread. Its onNext pushes the position on the main thread.
     * The stage running is kept in snapRun; a new drag stops it, so only the finger moves the ball.
     */
    private void slideHideIn() {
        snapRun = Observable.create(new SlideInOnSubscribe(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateSubscriber(this));
    }

    // 滑入
    final void animateToEdge(Subscriber subscriber) {
        // Runs on a worker thread and mutates layoutParams directly; each onNext makes the main
        // thread apply it. Right-side example with screenWidth 1080 and iconWidth 151: from x =
        // 500 it steps by 8 every 3 ms until x reaches 932, the first value not below 929;
        // unsubscribing snapRun ends the loop early.
        if (isOnRight) {
            // 靠边回弹缩回去
            while (layoutParams.x < screenWidth-iconWidth && !subscriber.isUnsubscribed()) {
                layoutParams.x+=snapStep;
                // While the ball is in the top third of the zone it also drops; with
                // hideZoneHeight 330 that is 5 pixels per step while y is at most 110.
                if(layoutParams.y <= (hideZoneHeight/3)) {
                        // 加速下降
                        layoutParams.y+=((hideZoneHeight/3)/20);
                }
                try {
                    Thread.sleep(this.snapStepDelay);
                } catch (InterruptedException ignored) {}

                subscriber.onNext(1);
            }
            // Clamps a ball still in the top third to exactly a third of the zone height, here
            // 110.
            if (layoutParams.y <= (hideZoneHeight/3)) layoutParams.y = (hideZoneHeight/3);
            subscriber.onCompleted();
        } else {
            // The left loop can overshoot past 0, e.g. one step from x = 5 reaches -3; the later
            // stages and SnapEndSubscriber correct it.
            while (layoutParams.x > 0 && !subscriber.isUnsubscribed()) {
                layoutParams.x-=snapStep;
                if(layoutParams.y <= (hideZoneHeight/3)) {
                        // 加速下降
                        layoutParams.y+=((hideZoneHeight/3)/20);
                }
                try {
                    Thread.sleep(this.snapStepDelay);
                } catch (InterruptedException ignored){}
                subscriber.onNext(1);
            }
            if (layoutParams.y <= (hideZoneHeight/3)) layoutParams.y = (hideZoneHeight/3);
            subscriber.onCompleted();
        }
    }

    // 滑出
    void animateFromEdge(Subscriber subscriber) {
        // Second stage, a small bounce inward. With the numbers above, the right side moves from
        // 932 in 3-pixel steps every 4 ms until x falls to 908, the first value not above 1080 -
        // 20 - 151 = 909. On the left, -3 rises to 21, the first value not below slideMargin.
        if (isOnRight) {
            while (layoutParams.x > (screenWidth - slideMargin - iconWidth) && !subscriber.isUnsubscribed()) {

                layoutParams.x-=slideStep;
                try {
                        Thread.sleep(this.slideStepDelay);
                } catch (InterruptedException ignored) {}
                subscriber.onNext(1);
            }
            subscriber.onCompleted();
        } else {
            while (layoutParams.x < slideMargin && !subscriber.isUnsubscribed()) {
                layoutParams.x+=slideStep;
                try {
                        Thread.sleep(this.slideStepDelay);
                } catch (InterruptedException ignored) {}
                subscriber.onNext(1);
            }

            subscriber.onCompleted();
        }
    }

    /**
     * Third stage, which steps back out to the margin line: 908 becomes 911 on the right and 21
     * becomes 18 on the left, before SnapEndSubscriber pins the edge.
     */
    final void animateToOppositeEdge(Subscriber subscriber) {
        if (isOnRight) {

            while (layoutParams.x < (screenWidth - slideMargin - iconWidth) && !subscriber.isUnsubscribed()) {
                layoutParams.x+=slideStep;
                try {
                    Thread.sleep(this.slideStepDelay);
                } catch (InterruptedException ignored) {}
                subscriber.onNext(1);
            }
            subscriber.onCompleted();
        } else {
            while (layoutParams.x > (slideMargin) && !subscriber.isUnsubscribed()) {
                layoutParams.x-=slideStep;
                try {
                    Thread.sleep(this.slideStepDelay);
                } catch (InterruptedException ignored) {}
                subscriber.onNext(1);
            }
            subscriber.onCompleted();
        }
    }

    /**
     * Stage two of the chain; it replaces snapRun, so a new drag still stops the current stage.
     */
    final void animateHideOut() {
        snapRun = Observable.create(new SlideOutOnSubscribe(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextStepSubscriber(this));
    }

    /**
     * Stage three, likewise stored in snapRun.
     */
    final void finishHideAnimation() {
        snapRun = Observable.create(new SnapOnSubscribe(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SnapEndSubscriber(this));
    }

    private void removeFloatView() {
        try {
            // Exceptions are dropped, which covers a view that was never added or was already
            // removed.
            windowManager.removeView(this);
        } catch (Exception ignored) {}
    }

    private void initHideLayout() {
        // The zone is 120 dp tall and three fifths of the screen wide, centred at the top; it is
        // only added to the window manager while dragging.
        hideZoneHeight = dpToPx(context, 120);
        hideLayoutParams = new WindowManager.LayoutParams();
        hideLayoutParams.height = hideZoneHeight;
        // E.g. 1080 pixels wide gives 648.
        hideLayoutParams.width = screenWidth * 3 / 5;
        hideLayoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        hideLayoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        hideLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        hideLayoutParams.horizontalWeight = 2.0f;
        if (null == hideView) {
            hideView = LayoutInflater.from(context).inflate(ResourceUtils
                    .getLayoutId(context, "l_hide_float_layout"), null);
            hideIcon = (ImageView) hideView.findViewById(ResourceUtils.getId(context, "l_hide_float_img"));
            hideText = (TextView) hideView.findViewById(ResourceUtils.getId(context, "l_hide_float_text"));
        }
    }

    private void updateHideZone(float ballX, float ballY) {
        // Both stay 0 until the zone window has been laid out after addHideView.
        hideViewHeight = hideView.getMeasuredHeight();
        hideViewWidth = hideView.getMeasuredWidth();
        // 隐藏布局尚未测量时，只设置偏移量
        if(0==hideViewWidth || 0 == hideViewHeight) {
            // The offset is set only here, while the zone is unmeasured, so an early move during a
            // drag supplies it for later checks; otherwise it stays 0.
            hideZoneOffset = dpToPx(context, 55);
            return;
        }
        // Example: a 1080 screen and a 648 zone give bounds 216 to 864. With offset 151, a ball at
        // x = 200, y = 100 passes 351 >= 216, 200 <= 864 and 100 <= 330, so it is in the zone.
        int hideZoneLeft = screenWidth / 2 - hideViewWidth / 2;
        int hideZoneRight = screenWidth / 2 + hideViewWidth / 2;
        hideViewLeft = (int) (hideZoneOffset + ballX);
        if (ballY <= hideZoneHeight && hideViewLeft >= hideZoneLeft && ballX <= hideZoneRight) {
            // Views and flags change only on entering or leaving the zone, not on every move
            // inside it.
            if (!isOverHideZone) {
                // 更新隐藏浮点
                hideIcon.setImageResource(ResourceUtils.getDrawableId(context,"l_hide_float_selected"));
                hideText.setText("释放隐藏浮点");
                hideText.setTextColor(context.getResources().getColor
                       (ResourceUtils.getColorId(context,"okgame_hide_float_color")));
                isOverHideZone = true;
                inHideZone = true;
            }
        }else if (isOverHideZone) {
            hideIcon.setImageResource(ResourceUtils.getDrawableId(context,"l_hide_float_normal"));
            hideText.setText("拖动到此隐藏浮点");
            hideText.setTextColor(context.getResources().getColor
                    (ResourceUtils.getColorId(context,"okgame_light_black")));
            isOverHideZone = false;
            inHideZone = false;
        }
    }

    final void openAccountActivityType1() {

        Intent intent = new Intent(context, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 1);
        context.startActivity(intent);
        GameSdk.getInstance().currentActivity.overridePendingTransition(0, 0);

    }

    final void openAccountActivityType7() {
        Intent intent = new Intent(context, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 7);
        context.startActivity(intent);
        GameSdk.getInstance().currentActivity.overridePendingTransition(0, 0);
    }

    final void openAccountActivityType3() {
        Intent intent = new Intent(context, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 3);
        context.startActivity(intent);
        GameSdk.getInstance().currentActivity.overridePendingTransition(0, 0);
    }

    final void logout() {
        GameSdk.getInstance().sendMessage(LSDK.LOGOUT,"logout");
    }

    /**
     * Restores full size and alpha before shrinking, so a later expand starts from the square.
     * Removing the zone and clearing allowHideView keeps it off screen until show(). Any exception
     * is printed, not thrown.
     */
    public void hide() {
        try {
            resetSize();
            layoutParams.alpha = 1.0f;
            windowManager.updateViewLayout(this, layoutParams);
            shrink();
            cancelAutoHide(); // 停止自动隐藏
            // 更新其他浮点状态
            if (hideViewAdded && hideView != null) {
                windowManager.removeView(hideView);
                hideViewAdded = false;
                allowHideView = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called on release after updateHideZone has judged the final position. A drop in the zone
     * shrinks the ball, replaces any open dialog with the release confirmation, and raises
     * snapStepDelay to 8 ms, so later snaps run slower. The zone window is removed whenever it is
     * showing and allowed.
     */
    public void onWindowChanged(int l, int t) {
        //  判断手指是否停留在 要移除的 浮点
        if (inHideZone) {
            cancelAutoHide();
            if(DialogUtils.isDialogShowing())
                DialogUtils.dismissDialog();
            this.shrink();
            snapStepDelay = 8;
            DialogUtils.showDialog(GameSdk.getInstance().currentActivity,new ReleaseHideCallback(this));
        }
        if (hideViewAdded&&allowHideView) {
            windowManager.removeView(hideView);
            hideViewAdded = false;
        }
    }

    public void show() {
        try{
            // Acts only when the float feature is enabled and the ball is currently shrunk;
            // otherwise nothing changes.
            if(GlobalConfig.floatEnabled && isShrunk){
                expand();
                // 如果是第一次
                if (ready) {
                    // ready is true only until this first expansion.
                    floatIcon.setImageResource(ResourceUtils.getDrawableId(context,"l_float_img"));
                    resetSize();
                    layoutParams.alpha = 1.0f;
                    windowManager.updateViewLayout(this, layoutParams);
                    ready = false;
                }
                badge.refresh();
                // Re-allows the hide zone that hide() turned off.
                allowHideView = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Restores the 50 dp square with the default drawable and a full-size icon, undoing the 14 dp
     * strip; it does not touch the window params.
     */
    public void resetSize() {
        FrameLayout.LayoutParams lp = (LayoutParams) floatContainer.getLayoutParams();
        lp.height = dpToPx(context,50);
        lp.width = dpToPx(context,50);
        floatContainer.setLayoutParams(lp);
        floatIcon.setImageResource(ResourceUtils.getDrawableId(context,"l_float_img"));
        FrameLayout.LayoutParams picParams = (FrameLayout.LayoutParams) floatIcon.getLayoutParams();
        picParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        picParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        floatIcon.setLayoutParams(picParams);
    }

    public void destroy() {
        // hide() runs first, so the zone window is removed before the ball leaves the window
        // manager; handler messages are cleared last, so no auto-hide fires on a detached view.
        this.hide();
        this.removeFloatView();
        try {
            this.handler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 屏幕大小改变
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Re-read because edge positions depend on the new screen size.
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // 更新浮动窗口位置参数
        int x = this.layoutParams.x;
        int y = this.layoutParams.y;
        // Both orientations follow the same rule: a ball on the right moves to the new
        // screenWidth, a left ball keeps x, and y is kept. Any other orientation value leaves the
        // params as they were, but they are still applied.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: // 变为竖屏
                if (isOnRight) {
                    this.layoutParams.x = screenWidth;
                    this.layoutParams.y = y;
                } else {
                    this.layoutParams.x = x;
                    this.layoutParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE: // 变为横屏
                if (isOnRight) {
                    this.layoutParams.x = screenWidth;
                    this.layoutParams.y = y;
                } else {
                    this.layoutParams.x = x;
                    this.layoutParams.y = y;
                }
                break;
        }

        // 刷新
        windowManager.updateViewLayout(this, this.layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are screen-relative, while the down offsets from getX and getY are
        // relative to the view.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            //手指按下
            case MotionEvent.ACTION_DOWN:
                // Touching stops the auto-hide timer and restores the full ball, even if it was
                // tucked into a strip.
                cancelAutoHide();
                touchDownX = event.getX();
                touchDownY = event.getY();
                resetSize();
                floatIcon.setImageResource(ResourceUtils.getDrawableId(context,"l_float_img"));
                moved = false;
                hasMoved = false;
                break;

            //手指移动
            case MotionEvent.ACTION_MOVE:
                // A move counts only once it exceeds 4 pixels from the down position in view
                // coordinates; smaller jitter keeps the gesture a tap.
                float moveX = event.getX();
                float moveY = event.getY();
                //隐藏浮点的移动
                if (Math.abs(touchDownX - moveX) > 4 || Math.abs(touchDownY - moveY) > 4) {
                    if(this.needsReset) {   // 靠边回来需要弹大
                        this.needsReset = false;
                        this.resetSize();
                    }
                    moved = true;
                    // Stops any running post-drag stage so only the finger positions the ball.
                    if (snapRun != null) snapRun.unsubscribe();
                    // Subtracting the down offset keeps the same point of the ball under the
                    // finger: rawX 600 with touchDownX 40 puts the window at x = 560.
                    int x = (int) (rawX - touchDownX);
                    int y = (int) (rawY - touchDownY);
                    layoutParams.x = x;
                    layoutParams.y = y;
                    windowManager.updateViewLayout(this, layoutParams);
                    // 展示 隐藏浮点布局
                    hasMoved = true; // 标示是否移动了
                    addHideView();
                    updateHideZone(layoutParams.x, layoutParams.y); // 两个参数，从左至右，从上自下的距离
                    break;
                }
                break;

            //手指离开
            case MotionEvent.ACTION_UP:
                // The side is judged by the window's left edge: on a 1080-pixel screen, x = 540
                // counts as right and 539 as left.
                if (layoutParams.x >= screenWidth / 2)
                    isOnRight = true;
                else if (layoutParams.x < screenWidth / 2)
                    isOnRight = false;
                scheduleAutoHide();
                // A tap with no dialog open opens the account screen and shrinks the ball.
                if (!hasMoved&&!DialogUtils.isDialogShowing()) {
                    openAccountActivity(); // 打开
                    shrink();
                }
                updateHideZone(layoutParams.x, layoutParams.y);
                onWindowChanged(layoutParams.x, layoutParams.y);
                // Only a drag starts the snap chain; the down offsets are cleared afterwards.
                if(hasMoved)
                    slideHideIn();// 手指松开，浮点靠边缩
                hasMoved = false;
                touchDownY= 0;
                touchDownX= 0;
                break;

            default:
                break;
        }

        // Not consuming the event here leaves the gesture to the view's own touch handling.
        return false;
    }

    /**
     * Holds the window weakly, so queued messages do not keep a discarded window alive; messages
     * for a collected window are dropped.
     */
    static class FloatHandler extends Handler {
        private WeakReference<FloatWindow> owner;
        public FloatHandler(FloatWindow window){
            if(null == owner) {
                owner = new WeakReference<>(window);
            }
        }
        @Override
        public void handleMessage(Message msg) {
            FloatWindow floatWindow = owner.get();
            if (floatWindow == null) {
                return;
            }
            switch (msg.what) {
                // autoHideArmed drops messages that were cancelled. The icon spins while sliding
                // iconWidth off its side. AnimEndListener then brings it back as a strip.
                case MSG_AUTO_HIDE: {
                    if (floatWindow.autoHideArmed) {
                        floatWindow.autoHideArmed = false;
                        floatWindow.animatorSet = new AnimatorSet();
                        floatWindow.rotateAnimator = ObjectAnimator.ofFloat(floatWindow.floatIcon, "rotation", 0F, 360F);
                        // Captured as the return target for AnimEndListener.
                        floatWindow.slideStartX = floatWindow.getTranslationX();
                        if (floatWindow.isOnRight)
                            floatWindow.slideAnimator = ObjectAnimator.ofFloat(floatWindow.floatIcon, "translationX",new float[]{floatWindow.slideStartX, floatWindow.iconWidth});
                        else
                            floatWindow.slideAnimator = ObjectAnimator.ofFloat(floatWindow.floatIcon, "translationX",new float[]{floatWindow.slideStartX, -floatWindow.iconWidth});
                        floatWindow.animatorSet.playTogether(floatWindow.rotateAnimator, floatWindow.slideAnimator);
                        floatWindow.animatorSet.addListener(new AnimEndListener(this,floatWindow));
                        // Runs for 250 ms, a little longer than animDuration.
                        floatWindow.animatorSet.setDuration(250L).start();
                    }
                }
                break;
                case MSG_UNLOCK: {
                    // Clears the first-show flag.
                    floatWindow.ready = false;
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
