/*
 * A dialog with exit and cancel text views. Both views forward their clicks to the single
 * ExitListener2, which tells them apart by the view passed in. The layout is inflated in the
 * constructor, and the views are looked up by resource name in onCreate.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.EldaLio.utils.ResourceUtils;

public class ExitDialog2 extends Dialog implements View.OnClickListener {

    private Context context;

    TextView exitView;
    TextView cancelView;

    private View contentView;

    private ExitListener2 listener;

    public ExitDialog2(Context context, int themeResId, ExitListener2 listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "l_dialog_exit", "layout"), null);
    }


    /**
     * Converts dp to pixels and rounds to the nearest pixel. For example, 10dp at density 1.5
     * gives 15 + 0.5 = 15.5, which truncates to 15.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // The listener must be non-null, because there is no check here.
        listener.onExitClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        exitView = (TextView) findViewById(ResourceUtils.getResId(context, "dialog_exit", "id"));
        cancelView = (TextView) findViewById(ResourceUtils.getResId(context, "dialog_cancel", "id"));

        exitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Sets the window type to an ordinary application window.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }


    public interface ExitListener2 {

        void onExitClick(View v);
    }
}
