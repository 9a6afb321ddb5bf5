/*
 * Builds and shows the SDK's app-window dialogs: a share panel, a floating menu, a confirmation
 * for hiding the floating view, three slots of tip dialogs and a public-account image dialog.
 * Layouts, view ids and styles are looked up by name through MResources. Each dialog and its view
 * sit in static fields. They are built on demand and reused while still set. Button handlers and
 * dismiss listeners null them so that a later call builds a fresh one with its own text and
 * listeners. Every show method skips show() for a finishing activity and prints, rather than
 * rethrows, any exception.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;

public class DialogUtil {

    /**
     * Slot 1 serves the tip that reports only ensure, slot 2 serves the two-button tips, the
     * permission dialog and the button-less tip, and slot 3 serves showTipTwoDialog. A slot is
     * built only when both its dialog and its view are null. A call that finds the slot occupied
     * reshows the dialog already there and ignores its own message, labels and listener.
     */
    private static Dialog mTipDialog, mTipDialog2, mTipDialog3;
    /**
     * Content view of each slot's dialog. It is assigned and nulled together with the dialog of
     * the same number.
     */
    private static View mTipView, mTipView2, mTipView3;
    /** Frees slot 2 however its dialog closes, while the slot still holds that dialog. */
    private static final DialogInterface.OnDismissListener freeTipSlot2 = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // The identity check matters because onDismiss arrives through a posted message. By
            // then a button handler may have nulled the slot already, and a cancel callback may
            // have opened a new slot-2 dialog, which must stay in place.
            if (mTipDialog2 == dialog) {
                mTipDialog2 = null;
                mTipView2 = null;
            }
        }
    };

    /**
     * Floating menu dialog and view. Nothing in this class nulls them, so they persist across
     * showings and are rebuilt only for another context.
     */
    private static Dialog FloatMenuAlertDialog;
    private static View floatMenuView;

    /**
     * Hide-float confirmation dialog and view. Like the menu, they are never nulled here.
     */
    private static Dialog hideAlertDialog;
    private static View hideFloatView;
    /**
     * Listener of the latest showHideFloatDialog call. The buttons are built once and read the
     * listener from this field, so a reused dialog reports to the current caller. The cancel
     * button nulls it so that the dismiss listener cannot report a second cancel.
     */
    private static ConditionListener hideConditionListener;
    /**
     * Set true by the ensure button before it dismisses, so the posted dismiss callback can tell
     * an ensure close from any other close. It is reset to false at the start of each showing.
     */
    public static boolean isensure = false;

    /**
     * Share panel, built when mShareView is null and released by its dismiss listener.
     */
    private static View mShareView;
   private static Dialog mShareDialog;

    /**
     * Public-account dialog. It follows the same build-when-null, release-on-dismiss pattern as
     * the share panel.
     */
    private static View mPublicAccountView;
    private static Dialog mPublicAccountDialog;


    /**
     * Shows the share panel anchored at the bottom of the screen with five target buttons. Null
     * arguments return before anything is built. The buttons report to the shareListener passed
     * when the panel was built, so a call made while the panel is still cached keeps the earlier
     * listener.
     */
    public static void showShareDialog(@NonNull final Activity activity,@NonNull final IShareListener shareListener) {

        if (activity==null||shareListener==null){
            return;
        }

        try {

            // The dismiss listener nulls the view and the dialog, so the first call after a close
            // builds a new panel bound to that call's activity and listener.
            if (mShareView==null){

                mShareView = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity, "l_dialog_share"), null);

                FrameLayout qq=(FrameLayout)mShareView.findViewById(MResources.getId(activity,"id_share_to_qq"));
                FrameLayout qqZone=(FrameLayout)mShareView.findViewById(MResources.getId(activity,"id_share_to_qqZone"));
                FrameLayout weChat=(FrameLayout)mShareView.findViewById(MResources.getId(activity,"id_share_to_weChat"));
                FrameLayout moments=(FrameLayout)mShareView.findViewById(MResources.getId(activity,"id_share_to_moments"));
                FrameLayout weiBo=(FrameLayout)mShareView.findViewById(MResources.getId(activity,"id_share_to_weiBo"));


                mShareDialog =new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
                mShareDialog.setContentView(mShareView);
                // Runs on any close: a target button, the back key or an outside touch. Clearing
                // both fields here is what lets the next call rebuild. The extra dismiss() on the
                // dialog that is already closing has no further effect.
                mShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mShareView != null) {
                            mShareView = null;
                        }
                        if (null != mShareDialog) {
                            mShareDialog.dismiss();
                            mShareDialog = null;
                        }
                    }
                });
                Window window = mShareDialog.getWindow();
                // Bottom gravity plus a 0.6 dim puts the panel at the screen foot over a darkened
                // activity.
                window.setGravity(Gravity.BOTTOM);
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);

                // A button id absent from the layout gives a null view, and the helper skips it,
                // so the remaining buttons still work.
                dispatchClickShareButtonResponse(qq,mShareDialog,shareListener);
                dispatchClickShareButtonResponse(qqZone,mShareDialog,shareListener);
                dispatchClickShareButtonResponse(weChat,mShareDialog,shareListener);
                dispatchClickShareButtonResponse(moments,mShareDialog,shareListener);
                dispatchClickShareButtonResponse(weiBo,mShareDialog,shareListener);

            }

            // A panel built for a finishing activity is not shown but stays cached in mShareView
            // and mShareDialog, and the next call shows that panel.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            mShareDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The click handler compares the clicked view's id with the five share ids, looked up by name
     * at click time. It calls the one matching listener method and then closes the dialog. A view
     * whose id matches none still closes the dialog, with no report.
     */
    private static void dispatchClickShareButtonResponse(final View v, final Dialog dialog, final IShareListener shareListener){
        if (v==null||dialog==null){return;}
        try {

             v.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {

                     int id=view.getId();

                     if (id==MResources.resourceId(v.getContext(),"id_share_to_qq", "id")) {

                         if (shareListener!=null){ shareListener.shareToQQ(); }

                     }else if (id==MResources.resourceId(v.getContext(),"id_share_to_qqZone", "id")) {

                         if (shareListener!=null){ shareListener.shareToQQZone(); }

                     }else if (id==MResources.resourceId(v.getContext(),"id_share_to_weChat", "id")) {

                         if (shareListener!=null){ shareListener.shareToWxFriend(); }

                     }else if (id==MResources.resourceId(v.getContext(),"id_share_to_moments", "id")) {

                         if (shareListener!=null){ shareListener.shareToWxMoments(); }

                     }else if (id==MResources.resourceId(v.getContext(),"id_share_to_weiBo", "id")) {

                         if (shareListener!=null){ shareListener.shareToWeibo(); }

                     }

                     // The listener method has already run before the close. The dismiss listener
                     // in showShareDialog then nulls mShareDialog as well.
                     if (mShareView != null) {
                         mShareView = null;
                     }
                     // This dismiss triggers the panel's dismiss listener, which releases the
                     // cached dialog so the next share call builds anew.
                     dialog.dismiss();


                 }

             });


        }catch (Exception e){
            e.printStackTrace();
        }




    }



    /**
     * Returns false before the first build and after any close, and true only while the menu is on
     * screen.
     */
    public static boolean isFloatMenuDialogShowing() {
        return FloatMenuAlertDialog != null && FloatMenuAlertDialog.isShowing();
    }

    /**
     * Same test for the hide-float confirmation dialog.
     */
    public static boolean isHideFloatViewDialogShowing() {
        return hideAlertDialog != null && hideAlertDialog.isShowing();
    }

    /**
     * The cached menu survives this call. Its dismiss listener still forwards onDismiss to the
     * menu listener.
     */
    public static void dismissFloatMenuDialog() {
        if (FloatMenuAlertDialog != null && FloatMenuAlertDialog.isShowing()) {
            FloatMenuAlertDialog.dismiss();
        }
    }

    /**
     * Closing this way goes through the dismiss listener. That listener reports cancel when ensure
     * was not pressed and a listener is still held.
     */
    public static void dismissHideFloatDialog() {
        if (hideAlertDialog != null && hideAlertDialog.isShowing()) {
            hideAlertDialog.dismiss();
        }
    }


    /**
     * Shows the floating menu, which an outside touch closes. The click listener is captured when
     * the menu is built, so later calls from the same context keep reporting to the first
     * listener. Only the account line follows each call.
     */
    public static void showFloatMenuDialog(@NonNull final Context activity,
                                           @NonNull final OnMenuClickListener listener) {
        try {

            // Rebuilt if either half is missing or was built for another context. Nothing in this
            // class clears them, so the version label is read only when the menu is built; the
            // account on every showing.
            if (floatMenuView == null || FloatMenuAlertDialog == null || floatMenuView.getContext() != activity) {

                floatMenuView = LayoutInflater.from(activity)
                        .inflate(MResources.getLayoutId(activity, "l_float_menu"), null, false);

                ImageView mImageAccount = (ImageView) floatMenuView.findViewById(MResources.getId(activity, "l_float_menu_img_account"));
                ImageView mImageGiftBag = (ImageView) floatMenuView.findViewById(MResources.getId(activity, "l_float_menu_img_gift_bag"));
                ImageView mImgeCustomService = (ImageView) floatMenuView.findViewById(MResources.getId(activity, "l_float_menu_img_custom_service"));
                ImageView mImgeExit = (ImageView) floatMenuView.findViewById(MResources.getId(activity, "l_float_menu_img_exit"));
                FrameLayout mImgeClose = (FrameLayout) floatMenuView.findViewById(MResources.getId(activity, "l_float_menu_close"));

                TextView mVersion = (TextView) floatMenuView.findViewById(MResources.getId(activity, "l_float_menu_version"));

                // The version label comes from the app meta-data key okSdkVersion, prefixed with
                // "v", so "3.2" becomes "v3.2". A missing or empty value falls back to "v4.0".
                String sdkVer = LUtils.getMeteData(activity.getApplicationContext(), "okSdkVersion");
                if (!TextUtils.isEmpty(sdkVer)) {
                    mVersion.setText("v" + sdkVer);
                } else {
                    mVersion.setText("v4.0");
                }

                // The account, customer-service, exit and gift-bag buttons only forward the click.
                // None of them closes the menu, so the caller decides whether to dismiss it.
                mImageAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.accountClick();
                        }

                    }
                });
                mImgeCustomService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (listener != null) {
                            listener.customServiceClick();
                        }
                    }
                });

                mImgeExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.exitClick();
                        }
                    }
                });

                mImageGiftBag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.giftBagClick();
                        }
                    }
                });


                // The close button is the only menu button that dismisses. Its close is reported
                // through onDismiss by the dismiss listener below.
                mImgeClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (FloatMenuAlertDialog != null) {
                            FloatMenuAlertDialog.dismiss();
                        }
                    }
                });

                FloatMenuAlertDialog = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
                FloatMenuAlertDialog.setContentView(floatMenuView);
                // An outside touch closes the menu. The 0.1 dim barely darkens the activity behind
                // it.
                FloatMenuAlertDialog.setCanceledOnTouchOutside(true);
                Window window = FloatMenuAlertDialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.1f);
                window.setWindowAnimations(MResources.getStyleId(activity, "OkGame_float_animation"));

                // Fires for every way the menu closes: the close button, an outside touch, the
                // back key or dismissFloatMenuDialog. This makes onDismiss the single signal that
                // the menu is gone.
                FloatMenuAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }

                });

            }
            // Set on each call, including for a reused menu, so the line shows the
            // AppConfig.account current at show time after the fixed prefix.
            TextView mAccount = (TextView) floatMenuView.findViewById(MResources.getId(activity, "l_float_menu_tv_account"));
            mAccount.setText("当前账号: " + AppConfig.account);

            // Only an Activity can show the menu. Another Context builds and caches the menu but
            // never shows it.
            if (activity == null || !(activity instanceof Activity) || ((Activity) activity).isFinishing()) {
                return;
            }
            FloatMenuAlertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks the user to confirm hiding the floating view. The result reaches the caller as ensure
     * or cancel through hideConditionListener.
     */
    public static void showHideFloatDialog(@NonNull final Context activity,
                                           final @NonNull ConditionListener conditionListener) {

        try {
            // Reset on every call so that an ensure from an earlier showing does not suppress the
            // cancel report for this one.
            isensure = false;
            // Built on the first call and again when called with another context, never
            // cleared, so calls from the same context reuse it; the buttons report to this
            // call's listener.
            hideConditionListener = conditionListener;
            // hideFloatView is assigned before the dialog, so once this block completes both
            // fields are set and stay paired for the same context.
            if ((hideFloatView == null && hideAlertDialog == null) || hideFloatView.getContext() != activity) {
                hideFloatView = LayoutInflater.from(activity)
                        .inflate(MResources.getLayoutId(activity, "l_dialog_hide_float_view"), null, false);
                TextView mBtnCancelHide = (TextView) hideFloatView.findViewById(MResources.getId(activity, "l_dialog_hide_float_cancel"));
                TextView mBtnEnsureHide = (TextView) hideFloatView.findViewById(MResources.getId(activity, "l_dialog_hide_float_ensure"));
                // Cancel reports before closing and ensure reports after. In both cases the
                // dismiss callback that follows reports nothing more.
                mBtnCancelHide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isensure = false;
                        if (hideConditionListener != null) {
                            hideConditionListener.cancel();
                        }
                        // Already reported, so the dismiss listener reports nothing more.
                        hideConditionListener = null;
                        if (hideAlertDialog != null) {
                            hideAlertDialog.dismiss();
                        }
                    }
                });
                mBtnEnsureHide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set before dismiss() so that the posted dismiss callback, which runs
                        // after this handler returns, sees the ensure and skips cancel.
                        isensure = true;

                        if (hideAlertDialog != null) {
                            hideAlertDialog.dismiss();
                        }
                        if (hideConditionListener != null) {
                            hideConditionListener.ensure();
                        }
                    }
                });

                hideAlertDialog = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
                hideAlertDialog.setContentView(hideFloatView);
                Window window = hideAlertDialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
                window.setWindowAnimations(MResources.getStyleId(activity, "OkGame_float_animation"));

                // A back-key close arrives here with isensure false and a listener still held, and
                // it is reported as cancel. After the cancel button the listener is null, so that
                // close returns silently.
                hideAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (hideConditionListener == null) {
                            return;
                        }
                        if (!isensure) {
                            hideConditionListener.cancel();
                        }
                    }
                });

            }

            // As with the menu, a non-Activity context builds the dialog but never shows it.
            if (activity == null || !(activity instanceof Activity) || ((Activity) activity).isFinishing()) {
                return;
            }

            hideAlertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Result of the hide-float confirmation. ensure comes from the confirm button. cancel comes
     * from the cancel button or any other close.
     */
    public interface ConditionListener {
        void ensure();

        void cancel();
    }

    /**
     * Floating menu callbacks. The four click methods leave the menu open, and onDismiss follows
     * its closing.
     */
    public interface OnMenuClickListener {
        void accountClick();

        void customServiceClick();

        void exitClick();

        void giftBagClick();

        void onDismiss();
    }

    /**
     * Two-button tip callbacks for slot 2. Which one is sent, and whether it comes before or after
     * the close, depends on the show method.
     */
    public interface OnCustomTipListener {
        void ensure();

        void cancel();
    }

    /**
     * Single ensure callback used by the slot-1 and slot-3 tips. It runs after the dialog has
     * closed and its slot has been freed.
     */
    public interface OnTipEnsureListener {
        void ensure();
    }

    /**
     * One method per share button. The panel closes right after the chosen method returns.
     */
    public interface IShareListener {

        void shareToQQ();

        void shareToQQZone();

        void shareToWxFriend();

        void shareToWxMoments();

        void shareToWeibo();

    }



    /**
     * Converts dp to px and rounds half up by adding 0.5 before truncating. For example, 10dp at
     * density 1.5 gives 15 + 0.5 = 15.5, which becomes 15, and at density 2.75 gives 27.5 + 0.5 =
     * 28.0, which becomes 28.
     */
    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param canOutside whether can be canceled when touch the outside of dialog
     * @param dismiss    whether should be dismissed when pressed the ensure button
     */
    public static void showPermissionRequestDialog(@NonNull Activity activity,
                                                   @NonNull String hint,
                                                   @NonNull final OnCustomTipListener listener,
                                                   String ensureStr,
                                                   String cancelStr,
                                                   boolean canOutside,
                                                   final boolean dismiss) {

        // With dismiss false, the ensure button reports but leaves the dialog on screen and slot 2
        // occupied. The user can press it again, and other slot-2 calls reshow this dialog. The
        // cancel button closes the dialog in every case and reports afterwards.
        try {
            // Rebuilt only when both the view and the dialog are null. The button handlers below
            // clear them (ensure only when dismiss is true), and so does any other close.
            if (mTipView2 == null && mTipDialog2 == null) {
                mTipView2 = LayoutInflater.from(activity)
                        .inflate(MResources.getLayoutId(activity, "l_dialog_tip"), null);
                TextView mTv = (TextView) mTipView2.findViewById(MResources.getId(activity, "l_dialog_tip_message"));
                mTv.setText(hint);
                TextView mBtnCancel = (TextView) mTipView2.findViewById(MResources.getId(activity, "l_dialog_tip_cancel"));
                TextView mBtnEnsure = (TextView) mTipView2.findViewById(MResources.getId(activity, "l_dialog_tip_ensure"));


                // A null or empty label keeps the button text given in the layout.
                if (!TextUtils.isEmpty(ensureStr)) {
                    mBtnEnsure.setText(ensureStr);
                }
                if (!TextUtils.isEmpty(cancelStr)) {
                    mBtnCancel.setText(cancelStr);
                }
                mBtnEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.ensure();
                        }
                        // With dismiss true, ensure reports first and the slot is freed
                        // afterwards. A slot-2 dialog requested inside ensure() therefore finds
                        // the slot occupied and reshows this dialog, which is then closed.
                        if (mTipDialog2 != null && dismiss) {
                            mTipDialog2.dismiss();
                            mTipDialog2 = null;
                            mTipView2 = null;
                        }


                    }
                });
                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The slot is freed before cancel() runs, so a slot-2 dialog opened from
                        // cancel() is built new. When the posted freeTipSlot2 call arrives, it
                        // sees a different dialog and leaves that one alone.
                        if (mTipDialog2 != null) {
                            mTipDialog2.dismiss();
                            mTipDialog2 = null;
                            mTipView2 = null;
                        }
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                });


                mTipDialog2 = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
                mTipDialog2.setContentView(mTipView2);
                // canOutside false also makes the dialog non-cancelable, so the back key is
                // ignored and only the two buttons close it.
                if (canOutside) {
                    mTipDialog2.setCanceledOnTouchOutside(true);
                } else {
                    mTipDialog2.setCanceledOnTouchOutside(false);
                    mTipDialog2.setCancelable(false);
                }
                Window window = mTipDialog2.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
                // Frees the slot on closes that bypass the buttons, such as an outside touch or
                // the back key.
                mTipDialog2.setOnDismissListener(freeTipSlot2);


            }

            // A dialog built for a finishing activity is never shown, so its dismiss listener
            // never fires. It stays in slot 2, and the next slot-2 call shows it.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            mTipDialog2.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param canOutside whether can be canceled when touch the outside of dialog
     */
    public static void showTipDialog(@NonNull Activity activity,
                                     @NonNull String message,
                                     @NonNull final OnCustomTipListener listener,
                                     String ensureStr,
                                     String cancelStr,
                                     boolean canOutside) {

        // Two-button tip in slot 2. Both buttons close it; however it closes, the slot is freed.
        // Ensure reports before closing, cancel after.
        try {
            // Same slot-2 build as showPermissionRequestDialog, except that the ensure button here
            // closes the dialog in every case.
            if (mTipView2 == null && mTipDialog2 == null) {
                mTipView2 = LayoutInflater.from(activity)
                        .inflate(MResources.getLayoutId(activity, "l_dialog_tip"), null);
                TextView mTv = (TextView) mTipView2.findViewById(MResources.getId(activity, "l_dialog_tip_message"));
                mTv.setText(message);
                TextView mBtnCancel = (TextView) mTipView2.findViewById(MResources.getId(activity, "l_dialog_tip_cancel"));
                TextView mBtnEnsure = (TextView) mTipView2.findViewById(MResources.getId(activity, "l_dialog_tip_ensure"));


                if (!TextUtils.isEmpty(ensureStr)) {
                    mBtnEnsure.setText(ensureStr);
                }
                if (!TextUtils.isEmpty(cancelStr)) {
                    mBtnCancel.setText(cancelStr);
                }
                mBtnEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.ensure();
                        }
                        // Reports ensure first and then frees the slot. A slot-2 call made from
                        // inside ensure() therefore reuses this dialog, just before it closes.
                        if (mTipDialog2 != null) {
                            mTipDialog2.dismiss();
                            mTipDialog2 = null;
                            mTipView2 = null;
                        }


                    }
                });
                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Freed before cancel() so that cancel() can open a fresh slot-2 dialog.
                        // The identity check in freeTipSlot2 keeps that new dialog in place.
                        if (mTipDialog2 != null) {
                            mTipDialog2.dismiss();
                            mTipDialog2 = null;
                            mTipView2 = null;
                        }

                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                });


                mTipDialog2 = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
                mTipDialog2.setContentView(mTipView2);
                // With canOutside false neither an outside touch nor the back key closes the tip,
                // which leaves the user with the two buttons.
                if (canOutside) {
                    mTipDialog2.setCanceledOnTouchOutside(true);
                } else {
                    mTipDialog2.setCanceledOnTouchOutside(false);
                    mTipDialog2.setCancelable(false);
                }
                Window window = mTipDialog2.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
                mTipDialog2.setOnDismissListener(freeTipSlot2);

            }

            if (activity == null || activity.isFinishing()) {
                return;
            }

            mTipDialog2.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot-1 tip. Ensure closes the dialog and then reports. Cancel, an outside touch or the back
     * key close it without any report.
     */
    public static void showTipDialog(@NonNull Activity activity, @NonNull String message, @NonNull final OnTipEnsureListener onTipEnsureListener) {
        try {

            if (mTipView == null && mTipDialog == null) {
                mTipView = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity, "l_dialog_tip"), null);
                TextView mTv = (TextView) mTipView.findViewById(MResources.getId(activity, "l_dialog_tip_message"));
                mTv.setText(message);
                TextView mBtnCancel = (TextView) mTipView.findViewById(MResources.getId(activity, "l_dialog_tip_cancel"));
                TextView mBtnEnsure = (TextView) mTipView.findViewById(MResources.getId(activity, "l_dialog_tip_ensure"));
                mBtnEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Freed before ensure() so that a slot-1 tip opened from ensure() is built
                        // afresh with its own message and listener.
                        if (mTipDialog != null) {
                            mTipDialog.dismiss();
                            mTipDialog = null;
                            mTipView = null;
                        }
                        if (onTipEnsureListener != null) {
                            onTipEnsureListener.ensure();
                        }


                    }
                });
                // The listener hears nothing from cancel, which matches how an outside touch or
                // the back key behave.
                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTipDialog != null) {
                            mTipDialog.dismiss();
                            mTipDialog = null;
                            mTipView = null;
                        }
                    }
                });


                mTipDialog = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
                mTipDialog.setContentView(mTipView);
                mTipDialog.setCanceledOnTouchOutside(true);
                Window window = mTipDialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);


                // Clearing the statics here, not only in the buttons, frees slot 1 however the
                // dialog closes, including outside touches and the back key, while the slot still
                // holds this dialog (the dismiss message is posted, after ensure() may have opened
                // the next one).
                mTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mTipDialog == dialog) {
                            mTipDialog.dismiss();
                            mTipDialog = null;
                            mTipView = null;
                        }


                    }
                });

            }

            if (activity == null || activity.isFinishing()) {
                return;
            }

            mTipDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* 公众号弹窗 */
    public static void showPublicAccountDialog(@NonNull final Activity activity, final Bitmap bitmap) {

        // Returns early without a bitmap. The bitmap given when the view is built is the one
        // displayed and saved. Later calls made while the view is cached ignore their own bitmap.
        if (activity == null || bitmap == null) {
            return;
        }

        try {

            // Built only when the view is null. The close button and the dismiss listener both
            // null it.
            if (mPublicAccountView == null) {

                mPublicAccountView = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity, "l_dialog_public_account"), null);
                ImageView img = (ImageView) mPublicAccountView.findViewById(MResources.getId(activity, "id_dialog_public_account_img"));
                FrameLayout btnSave = (FrameLayout) mPublicAccountView.findViewById(MResources.getId(activity, "id_dialog_public_account_save"));
                FrameLayout btnClose = (FrameLayout) mPublicAccountView.findViewById(MResources.getId(activity, "id_dialog_public_account_close"));

               img.setImageBitmap(bitmap);

               // Saving passes the bitmap and a fixed message to SaveFileToDisk and leaves the
               // dialog open, so the user can still close it afterwards.
               btnSave.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                        SaveFileToDisk.saveBitmapForSdCard(activity,bitmap,"图片已保存到相册");
                   }
               });
               // Nulls both fields itself and then dismisses. The dismiss listener that follows
               // finds them null already and does nothing more.
               btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPublicAccountView!=null){
                            mPublicAccountView=null;
                        }
                        if (null!= mPublicAccountDialog) {
                            mPublicAccountDialog.dismiss();
                            mPublicAccountDialog =null;
                        }

                    }
                });

               mPublicAccountDialog = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
               mPublicAccountDialog.setContentView(mPublicAccountView);
               // Outside touches are ignored but the back key closes the dialog. That close goes
               // through the dismiss listener, which frees the cached view and dialog.
               mPublicAccountDialog.setCanceledOnTouchOutside(false);
               mPublicAccountDialog.setCancelable(true);
               mPublicAccountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mPublicAccountView != null) {
                            mPublicAccountView = null;
                        }
                        if (null != mPublicAccountDialog) {
                            mPublicAccountDialog.dismiss();
                            mPublicAccountDialog = null;
                        }
                    }
                });

                Window window = mPublicAccountDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);


            }

            if (activity == null || activity.isFinishing()) {
                return;
            }

            mPublicAccountDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }




    /**
     * Slot-3 tip with one button. It is neither cancelable nor closed by an outside touch, so only
     * the button closes it. The button frees the slot and then reports.
     */
    public static void showTipTwoDialog(@NonNull Activity activity, @NonNull String message, @NonNull final OnTipEnsureListener onTipEnsureListener,  String ensureStr) {
        try {

            if (mTipView3 == null && mTipDialog3 == null) {
                mTipView3 = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity, "l_dialog_tip_two"), null);
                TextView mTv = (TextView) mTipView3.findViewById(MResources.getId(activity, "l_dialog_tip_two_message"));
                mTv.setText(message);
                TextView mBtnEnsure = (TextView) mTipView3.findViewById(MResources.getId(activity, "l_dialog_tip_two_ensure"));

                if (!TextUtils.isEmpty(ensureStr)){
                   mBtnEnsure.setText(ensureStr);
                }

                mBtnEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Freed before ensure() so that ensure() can open a new slot-3 tip with
                        // its own message.
                        if (mTipDialog3 != null) {
                            mTipDialog3.dismiss();
                            mTipDialog3 = null;
                            mTipView3 = null;
                        }
                        if (onTipEnsureListener != null) {
                            onTipEnsureListener.ensure();
                        }


                    }
                });

                mTipDialog3 = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
                mTipDialog3.setContentView(mTipView3);
                mTipDialog3.setCanceledOnTouchOutside(false);
                mTipDialog3.setCancelable(false);
                Window window = mTipDialog3.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);

            }

            if (activity == null || activity.isFinishing()) {
                return;
            }

            mTipDialog3.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same slot-3 tip, with canOutside choosing whether an outside touch and the back key may
     * close it. No dismiss listener is set, so the button handler is the only code that nulls the
     * slot-3 fields.
     */
    public static void showTipTwoDialog( @NonNull Activity activity, @NonNull String message, @NonNull final OnTipEnsureListener onTipEnsureListener,  String ensureStr,boolean canOutside) {
        try {

            if (mTipView3 == null && mTipDialog3 == null) {
                mTipView3 = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity, "l_dialog_tip_two"), null);
                TextView mTv = (TextView) mTipView3.findViewById(MResources.getId(activity, "l_dialog_tip_two_message"));
                mTv.setText(message);
                TextView mBtnEnsure = (TextView) mTipView3.findViewById(MResources.getId(activity, "l_dialog_tip_two_ensure"));

                if (!TextUtils.isEmpty(ensureStr)){
                    mBtnEnsure.setText(ensureStr);
                }

                mBtnEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same order as the four-argument version: close, free the slot, then
                        // report ensure.
                        if (mTipDialog3 != null) {
                            mTipDialog3.dismiss();
                            mTipDialog3 = null;
                            mTipView3 = null;
                        }
                        if (onTipEnsureListener != null) {
                            onTipEnsureListener.ensure();
                        }


                    }
                });

                mTipDialog3 = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
                mTipDialog3.setContentView(mTipView3);
                // With canOutside true, only touch-outside is enabled here. Cancelability is left
                // at the Dialog default, so the back key also closes the tip.
                if (canOutside) {
                    mTipDialog3.setCanceledOnTouchOutside(true);
                } else {
                    mTipDialog3.setCanceledOnTouchOutside(false);
                    mTipDialog3.setCancelable(false);
                }
                Window window = mTipDialog3.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);

            }

            if (activity == null || activity.isFinishing()) {
                return;
            }

            mTipDialog3.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Message-only slot-2 tip built from a layout without buttons. With canOutside false the user
     * can close it neither by touch nor by the back key, and no method here dismisses it.
     */
    public static void showTipDialog( @NonNull Activity activity, @NonNull String message,boolean canOutside) {
        try {

            // Shares slot 2 with the button tip dialogs but inflates a layout without buttons; the
            // dismiss listener empties the slot when it closes.
            if (mTipView2 == null && mTipDialog2 == null) {
                mTipView2 = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity, "l_dialog_tip_emulator"), null);
                TextView mTv = (TextView) mTipView2.findViewById(MResources.getId(activity, "l_dialog_tip_emulator_message"));
                mTv.setText(message);
                mTipDialog2 = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
                mTipDialog2.setContentView(mTipView2);
                if (canOutside) {
                    mTipDialog2.setCanceledOnTouchOutside(true);
                } else {
                    mTipDialog2.setCanceledOnTouchOutside(false);
                    mTipDialog2.setCancelable(false);
                }
                Window window = mTipDialog2.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
                // The shared freeTipSlot2 listener empties slot 2 once this tip closes, so the
                // button tips can use the slot again.
                mTipDialog2.setOnDismissListener(freeTipSlot2);

            }

            // A finishing activity leaves the built tip unshown but still holding slot 2. The next
            // slot-2 call reshows this message-only dialog.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            mTipDialog2.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
