/*
 * Eager singleton. It wraps its own Callback type as TextViewUtil.PartOnClickListener and hands a
 * TextView, two text parts and their listeners to TextViewUtil.setPartOnClickListener.
 */
package com.EldaLio.utils;

import android.view.View;
import android.widget.TextView;

/**
 * The v2 names of TextViewUtil's two-link text.
 */
public class AgreementTextHelper {
    private static final AgreementTextHelper instance = new AgreementTextHelper();

    public static AgreementTextHelper getInstance() {
        return instance;
    }

    public interface Callback {
        void onClick(View v);
    }

    /**
     * Each Callback gets a new listener that passes on the clicked View. A null callback throws
     * only when its part is clicked.
     */
    private static TextViewUtil.PartOnClickListener part(final Callback callback) {
        return new TextViewUtil.PartOnClickListener() {
            public void partOnClick(View v) {
                callback.onClick(v);
            }
        };
    }

    public void bindAgreementLinks(TextView textView, String str1, Callback listener1, String str2, Callback listener2) {
        TextViewUtil.getInstance().setPartOnClickListener(textView, str1, part(listener1), str2, part(listener2));
    }

    /**
     * The same behavior under a second name. All five arguments are forwarded unchanged.
     */
    public void bindProtocolLinks(TextView textView, String str1, Callback listener1, String str2, Callback listener2) {
        bindAgreementLinks(textView, str1, listener1, str2, listener2);
    }
}
