/*
 * Asks the user to confirm leaving payment, with accept, cancel and close-image buttons. onCreate
 * sets the styled layout, finds the buttons, shows custom text if any was given and routes all
 * three to onClick. Accept reports quit, and both cancel and the close image report cancle, each
 * passing this dialog to PayExitInterface. The dialog never dismisses itself, so closing it is
 * left to the callback.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.utils.MResources;

@SuppressWarnings("unused")
public class PExitDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Both constructors use the L_MyDialog style looked up by name; this one keeps the layout's
     * own message text.
     */
    public PExitDialog(Context context, PayExitInterface exitInterface) {
        super(context, MResources.resourceId(context, "L_MyDialog", "style"));
        this.exitInterface = exitInterface;
    }

    public PExitDialog(Context context, PayExitInterface exitInterface,
                       String text) {
        super(context, MResources.resourceId(context, "L_MyDialog", "style"));
        this.exitInterface = exitInterface;
        this.showText = text;
    }

    /**
     * Each callback receives the dialog so the implementer can dismiss it or keep it open.
     */
    public interface PayExitInterface {

        public abstract void quit(PExitDialog pExitDialog);

        public abstract void cancle(PExitDialog pExitDialog);

    }

    private Button btn_accept;
    private Button btn_cancel;
    private TextView tv_msg;
    private ImageView imgBtn;

    /**
     * The empty default means the layout's message is replaced only when text was passed to the
     * constructor.
     */
    private String showText = "";

    private PayExitInterface exitInterface;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved from resource names on each click; clicks from other views fall through
        // with no effect.
        if (id == MResources.resourceId(getContext(), "btn_cancel", "id")) {
            if (exitInterface != null) {
                exitInterface.cancle(this);
            }

        } else if (id == MResources.resourceId(getContext(), "btn_accept", "id")) {
            if (exitInterface != null) {
                exitInterface.quit(this);
            }
        } else if (id == MResources.resourceId(getContext(), "imgBtn", "id")) {
            if (exitInterface != null) {
                exitInterface.cancle(this);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResources.resourceId(getContext(), "Ldialog_pay_exit",
                "layout"));
        btn_accept = (Button) findViewById(MResources.resourceId(getContext(),
                "btn_accept", "id"));
        btn_cancel = (Button) findViewById(MResources.resourceId(getContext(),
                "btn_cancel", "id"));
        imgBtn = (ImageView) findViewById(MResources.resourceId(getContext(),
                "imgBtn", "id"));
        tv_msg = (TextView) findViewById(MResources.resourceId(getContext(),
                "tv_msg", "id"));

        // Only non-empty custom text overrides the layout's message.
        if(!"".equals(showText)){
            tv_msg.setText(showText);
        }

        btn_accept.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        imgBtn.setOnClickListener(this);

    }

}
