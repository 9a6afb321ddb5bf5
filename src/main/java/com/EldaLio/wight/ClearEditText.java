/*
 * Extends EditText with a right-hand clear icon that shows only while the field has focus and
 * holds text, and tapping that icon area empties the field. init sizes the icon and registers this
 * object as its own focus listener and text watcher. onFocusChange and onTextChanged keep the icon
 * in step, and onTouchEvent does the clearing.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.EldaLio.utils.MResources;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable mClearDrawable;

	private Context context;

	/**
	 * Last focus state seen; onTextChanged checks it so text set while the field is unfocused
	 * doesn't bring the icon up.
	 */
	private boolean hasFoucs;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(context);
	}

	private int dp2px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private void init(Context context) {
		mClearDrawable = getCompoundDrawables()[2];
		// A right drawable from XML wins, otherwise l_clean_edittext is used; either is sized to
		// 17dp because setCompoundDrawables draws at the drawable's own bounds.
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(MResources.getDrawableId(context, "l_clean_edittext"));
		}

		mClearDrawable.setBounds(0, 0, dp2px(context, 17), dp2px(context, 17));
		setClearIconVisible(false);
		// Because this object registers itself as the focus listener, a later
		// setOnFocusChangeListener from outside replaces it, and the icon stops following focus.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	public static Animation shakeAnimation(int counts) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// The hit band runs from 15dp left of the icon area to 15dp past the right
				// padding, and it only counts while the icon is showing.
				boolean istouch = event.getX() > (getWidth() - getTotalPaddingRight() - dp2px(context, 15))
						&& (event.getX() < ((getWidth() - getPaddingRight()) + dp2px(context, 15)));

				if (istouch) {
					// Clearing fires onTextChanged with length 0, which hides the icon while the
					// field is focused.
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置清除图标是否显示
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	public void setShakeAnimation() {
		this.startAnimation(shakeAnimation(5));
	}
}
