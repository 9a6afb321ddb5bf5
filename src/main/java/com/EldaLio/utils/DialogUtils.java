/*
 * Adapts this class's own small callback interfaces to DialogUtil's listener types and forwards
 * every call to a DialogUtil method, so callers never implement DialogUtil listeners directly.
 * Three private helpers build the adapters: ensure wraps a one-button callback, choice wraps a
 * confirm/cancel pair, and click wraps an Android OnClickListener. Each adapter ignores a null
 * callback. Several public methods reach the same DialogUtil target and differ only in name.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The v2 names of the DialogUtil dialogs.
 */
public class DialogUtils {

    /** Read by GameSdk before pausing the float point; nothing pauses it through this class. */
    public static boolean isPointPaused = false;

    /**
     * These callback interfaces share one shape. DialogCallback and DialogEnsureListener carry
     * only onConfirm; ActionCallback, DialogClickListener and ChoiceCallback add onCancel.
     */
    public interface DialogCallback {
        void onConfirm();
    }

    public interface DialogEnsureListener {
        void onConfirm();
    }

    public interface ActionCallback {
        void onConfirm();

        void onCancel();
    }

    public interface DialogClickListener {
        void onConfirm();

        void onCancel();
    }

    public interface ChoiceCallback {
        void onConfirm();

        void onCancel();
    }

    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Wraps a one-button callback; a null callback yields a listener whose ensure does nothing, so
     * callers may pass null.
     */
    private static DialogUtil.OnTipEnsureListener ensure(final DialogCallback callback) {
        return new DialogUtil.OnTipEnsureListener() {
            public void ensure() {
                if (callback != null) callback.onConfirm();
            }
        };
    }

    /**
     * Maps ensure to onConfirm and cancel to onCancel; a null listener turns both into no-ops.
     */
    private static DialogUtil.OnCustomTipListener choice(final DialogClickListener listener) {
        return new DialogUtil.OnCustomTipListener() {
            public void ensure() {
                if (listener != null) listener.onConfirm();
            }

            public void cancel() {
                if (listener != null) listener.onCancel();
            }
        };
    }

    /**
     * Only the confirm button reaches the listener, reported as BUTTON_POSITIVE with a null
     * DialogInterface. Cancel is dropped, so listener code must not dereference the dialog
     * argument or wait for a negative button.
     */
    private static DialogUtil.OnCustomTipListener click(final DialogInterface.OnClickListener listener) {
        return new DialogUtil.OnCustomTipListener() {
            public void ensure() {
                if (listener != null) listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            }

            public void cancel() {
            }
        };
    }

    /**
     * One-button route through showTipDialog; it reaches the same target as the three-argument
     * showConfirmDialog.
     */
    public static void showDialog(Activity activity, String message, DialogCallback callback) {
        DialogUtil.showTipDialog(activity, message, ensure(callback));
    }

    /**
     * Adds a custom confirm label and goes through showTipTwoDialog, as showTipDialog and
     * showMessageDialog with the same parameters also do.
     */
    public static void showDialog(Activity activity, String message, DialogCallback callback, String ensureStr) {
        DialogUtil.showTipTwoDialog(activity, message, ensure(callback), ensureStr);
    }

    /**
     * Two-button form: ensureStr and cancelStr label the buttons, canOutside is passed on
     * unchanged, and each button reaches the ChoiceCallback method of the same role.
     */
    public static void showDialog(Activity activity, String message, final ChoiceCallback callback, String ensureStr, String cancelStr, boolean canOutside) {
        DialogUtil.showTipDialog(activity, message, new DialogUtil.OnCustomTipListener() {
            public void ensure() {
                if (callback != null) callback.onConfirm();
            }

            public void cancel() {
                if (callback != null) callback.onCancel();
            }
        }, ensureStr, cancelStr, canOutside);
    }

    /**
     * No callback is given, so the dialog only shows the message.
     */
    public static void showDialog(Activity activity, String message, boolean canOutside) {
        DialogUtil.showTipDialog(activity, message, canOutside);
    }

    /**
     * Opens DialogUtil's hide-float dialog; no message is passed despite the overload name. Its
     * ensure and cancel go to onConfirm and onCancel.
     */
    public static void showDialog(Activity activity, final ActionCallback callback) {
        DialogUtil.showHideFloatDialog(activity, new DialogUtil.ConditionListener() {
            public void ensure() {
                if (callback != null) callback.onConfirm();
            }

            public void cancel() {
                if (callback != null) callback.onCancel();
            }
        });
    }

    /**
     * Pairs with dismissDialog: both act on DialogUtil's hide-float dialog and not on the other
     * dialogs this class opens.
     */
    public static boolean isDialogShowing() {
        return DialogUtil.isHideFloatViewDialogShowing();
    }

    public static void dismissDialog() {
        DialogUtil.dismissHideFloatDialog();
    }

    /**
     * Despite its name, this forwards to DialogUtil.dismissFloatMenuDialog.
     */
    public static void dismissProgress() {
        DialogUtil.dismissFloatMenuDialog();
    }

    public static void showTipDialog(Activity activity, String message, DialogCallback callback, String ensureStr) {
        DialogUtil.showTipTwoDialog(activity, message, ensure(callback), ensureStr);
    }

    /**
     * canOutside is handed to DialogUtil unchanged; the four-argument overload leaves that choice
     * to DialogUtil.
     */
    public static void showTipDialog(Activity activity, String message, DialogCallback callback, String ensureStr, boolean canOutside) {
        DialogUtil.showTipTwoDialog(activity, message, ensure(callback), ensureStr, canOutside);
    }

    public static void showMessageDialog(Activity activity, String message, DialogCallback callback, String ensureStr) {
        DialogUtil.showTipTwoDialog(activity, message, ensure(callback), ensureStr);
    }

    public static void showMessageDialog(Activity activity, String message, DialogCallback callback, String ensureStr, boolean canOutside) {
        DialogUtil.showTipTwoDialog(activity, message, ensure(callback), ensureStr, canOutside);
    }

    /**
     * Same target as showTipDialog with canOutside, but it takes a DialogEnsureListener and builds
     * the adapter inline.
     */
    public static void showEnsureDialog(Activity activity, String message, final DialogEnsureListener listener, String ensureStr, boolean canOutside) {
        DialogUtil.showTipTwoDialog(activity, message, new DialogUtil.OnTipEnsureListener() {
            public void ensure() {
                if (listener != null) listener.onConfirm();
            }
        }, ensureStr, canOutside);
    }

    public static void showConfirmDialog(Activity activity, String message, DialogCallback callback) {
        DialogUtil.showTipDialog(activity, message, ensure(callback));
    }

    /**
     * Routed through choice, so a null listener leaves both buttons with nothing beyond
     * DialogUtil's own handling.
     */
    public static void showConfirmDialog(Activity activity, String message, DialogClickListener listener, String ensureStr, String cancelStr, boolean canOutside) {
        DialogUtil.showTipDialog(activity, message, choice(listener), ensureStr, cancelStr, canOutside);
    }

    /**
     * Goes through showPermissionRequestDialog, the only target here that takes the extra dismiss
     * flag; DialogUtil decides what that flag does.
     */
    public static void showChoiceDialog(Activity activity, String message, DialogClickListener listener, String ensureStr, String cancelStr, boolean canOutside, boolean dismiss) {
        DialogUtil.showPermissionRequestDialog(activity, message, choice(listener), ensureStr, cancelStr, canOutside, dismiss);
    }

    /**
     * Android-listener form: only the confirm button reaches the listener, through click.
     */
    public static void showChoiceDialog(Activity activity, String message, DialogInterface.OnClickListener listener, String ensureStr, String cancelStr, boolean canOutside) {
        DialogUtil.showTipDialog(activity, message, click(listener), ensureStr, cancelStr, canOutside);
    }

    /**
     * Like the seven-argument showChoiceDialog but with an Android listener, so cancel is never
     * reported.
     */
    public static void showNoticeDialog(Activity activity, String message, DialogInterface.OnClickListener listener, String ensureStr, String cancelStr, boolean canOutside, boolean dismiss) {
        DialogUtil.showPermissionRequestDialog(activity, message, click(listener), ensureStr, cancelStr, canOutside, dismiss);
    }
}
