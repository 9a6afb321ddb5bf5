/*
 * Makes one or two substrings of a TextView's current text clickable, each calling its own
 * PartOnClickListener. Each call rebuilds a SpannableStringBuilder from the view's plain text,
 * puts a ClickSpannable over the first occurrence of each substring, enables LinkMovementMethod so
 * taps reach the spans, and sets the styled text back on the view. The shared singleton keeps the
 * last built text in its fields between calls.
 */
package com.EldaLio.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 实现部分文字点击功能
 */
public class TextViewUtil {

    private SpannableStringBuilder style;
    private String fullText = "";
    private static TextViewUtil instance;

    private TextViewUtil() {
    }

    public static TextViewUtil getInstance() {
        if (instance == null) {
            synchronized (TextViewUtil.class) {
                if (instance == null)
                    instance = new TextViewUtil();
            }
        }
        return instance;
    }

    /**
     * Only the first occurrence of str1 is linked. If str1 is not in the text, indexOf returns -1
     * and setSpan throws IndexOutOfBoundsException.
     */
    public void setPartOnClickListener(TextView textView, String str1, PartOnClickListener listener1) {
        fullText = textView.getText().toString();
        style = new SpannableStringBuilder(fullText);
        style.setSpan(new ClickSpannable(listener1),
                fullText.indexOf(str1), fullText.indexOf(str1) + str1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without this movement method, taps on the span are not passed to ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
    }

    public void setPartOnClickListener(TextView textView,
                                       String str1, PartOnClickListener listener1,
                                       String str2, PartOnClickListener listener2) {
        fullText = textView.getText().toString();
        style = new SpannableStringBuilder(fullText);
        style.setSpan(new ClickSpannable(listener1),
                fullText.indexOf(str1), fullText.indexOf(str1) + str1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickSpannable(listener2),
                fullText.indexOf(str2), fullText.indexOf(str2) + str2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
    }

    public interface PartOnClickListener {
        void partOnClick(View v);
    }

    /**
     * Called when the span is tapped; onClick passes the tapped view to the listener given at
     * construction.
     */
    private class ClickSpannable extends ClickableSpan implements
            View.OnClickListener {

        private PartOnClickListener onClickListener;

        public ClickSpannable(PartOnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @Override
        public void onClick(View widget) {
            onClickListener.partOnClick(widget);
        }

    }
}
