/*
 * Shows a fixed prompt about installing a companion game box for third-party login, with a result
 * button, a second button and a login button. The layout is inflated in the constructor and set as
 * the content in onCreate, which also finds the views and routes all three buttons to onClick.
 * Each click goes first to the caller's ResultListener, and then a click on the result button
 * swaps the visible panel from Linstall to Ldone.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EldaLio.utils.MResources;

/**
 * 第三方对话框 提示
 */

public class MsgDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private View mView;
    private String mText;
    private ResultListener mListener;
    private TextView contentText;


    public interface ResultListener {
        void onClick(View view);
    }

    public MsgDialog(Context context, int theme, String content, ResultListener listener) {
        super(context, theme);
        mContext = context;
        this.mText = content;
        this.mListener = listener;
        // Inflating here means the view exists before onCreate, which only attaches it.
        mView = LayoutInflater.from(context).inflate(MResources.resourceId(context, "Lmsg_result", "layout"), null);
    }

    @Override
    public void onClick(View v) {
        // The listener sees every button click before the dialog changes its own panels.
        mListener.onClick(v);
        if (v.getId() == MResources.resourceId(mContext, "resultbutton", "id")) {
            // Hides the install panel and shows the done panel, so the dialog flips from its
            // install prompt to its finished state.
            Ldone.setVisibility(View.VISIBLE);
            Linstall.setVisibility(View.GONE);

        }
    }

    private Button button, button_e,loginbutton;
    private LinearLayout Linstall;
    private LinearLayout Ldone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        button = (Button) findViewById(MResources.resourceId(mContext, "resultbutton", "id"));
        button_e = (Button) findViewById(MResources.resourceId(mContext, "resultbutton_e", "id"));
        contentText = (TextView)findViewById(MResources.resourceId(mContext, "result", "id"));
        // The prompt text is fixed here, so it is what the dialog always shows.
        contentText.setText("第三方登录，需安装示例游戏盒子，此安装不消耗流量，安装完请确认");
        loginbutton = (Button) findViewById(MResources.resourceId(mContext, "loginbutton", "id"));
        loginbutton.setOnClickListener(this);
        button.setOnClickListener(this);
        button_e.setOnClickListener(this);
        Ldone = (LinearLayout) findViewById(MResources.resourceId(mContext, "Ldone", "id"));
        Linstall = (LinearLayout) findViewById(MResources.resourceId(mContext, "Linstall", "id"));
    }

}
