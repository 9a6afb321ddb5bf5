/*
 * A Dialog that shows an OkGameLoadingView and is configured through its nested Builder. build()
 * passes the builder's context, theme and cancel flags into the constructor. onCreate inflates the
 * layout, finds the loading view and registers a dismiss listener. show() then starts loading once
 * the dialog is up. showDialog() builds and shows in one step, but only when the context is an
 * Activity that is not finishing.
 */
package com.EldaLio.wight.Loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import com.EldaLio.utils.ResourceUtils;

/**
 * 加载显示框
 */
public class LoadingDialog extends Dialog {
    private Context context;
    OkGameLoadingView loadingView;
    Builder builder;

    public Builder getBuilder() {
        return builder;
    }

    private LoadingDialog(Builder builder) {
        super(builder.context, builder.theme);
        this.builder = builder;
        this.context = this.builder.context;
        this.setCancelable(this.builder.cancelable);
        this.setCanceledOnTouchOutside(this.builder.canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this.context, "l_dialog_loadview"));
        // Ids are looked up by name at runtime. If no view named loadview exists, loadingView
        // stays null and show() skips loading; a view of another type makes the cast throw.
        loadingView = (OkGameLoadingView) findViewById(ResourceUtils.getId(this.context, "loadview"));

        //关闭后
        setOnDismissListener(new LoadingDismissListener(this));

    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
            // Clearing these fields stops the dialog from referencing the view and context after
            // detaching.
            if (loadingView != null) {
                loadingView = null;
            }
            if (this.context != null) {
                this.context = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            // On the first call, super.show() runs onCreate, so loadingView is already set here.
            // Any exception is printed, not rethrown.
            super.show();
            if (loadingView != null) {
                loadingView.startLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private int gravity = Gravity.BOTTOM;
        /**
         * With theme 0, Dialog falls back to the context's default dialog theme.
         */
        private int theme = 0;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private Context context;
        private CharSequence message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageResource(int resId) {
            this.message = context.getString(resId);
            return this;
        }

        /**
         * Sets both flags together. Call setCanceledOnTouchOutside afterwards if outside touches
         * should behave differently.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        //显示弹窗
        public LoadingDialog showDialog() {
            LoadingDialog loadingDialog = build();
            if (loadingDialog != null && context != null) {
                // With a non-Activity context, the built dialog is still returned but is never
                // shown.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        loadingDialog.show();
                    }
                }
            }
            return loadingDialog;
        }
    }
}
