/*
 * Registers the fragment through setFragment on each start when the host implements BackListener2,
 * the same way as BackBaseFragment does. Here, though, popStack also tells a BaseAccountActivity
 * host about the pop, and viewPostHeightToActivity defers a PostHeightRunnable onto a view.
 */
package com.EldaLio.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

public abstract class BaseAccountFragment extends BaseFragment {

	private BackListener2 backListener;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化为了监听返回事件

		try {
			if ((getActivity() != null) && (getActivity() instanceof BackListener2)) {
				backListener = (BackListener2) getActivity();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (backListener != null)
			backListener = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (backListener != null)
			backListener.setFragment(this);
	}

	public void popStack() {
		try {
			if (getFragmentManager() != null) {
				// 弹出栈顶
				getFragmentManager().popBackStack();
			}

			// popBackStack only queues the pop, so onStackPopped and then refreshAfterPop run
			// before the pop has actually taken effect. Any exception from these steps is printed
			// and swallowed.
			Activity activity = getActivity();
			if (activity != null && activity instanceof BaseAccountActivity) {
				((BaseAccountActivity) activity).onStackPopped();
				((BaseAccountActivity) activity).refreshAfterPop();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void viewPostHeightToActivity(View v) {
		if (v != null) {
			try {
				// Posting queues the runnable on the view's message queue instead of running it
				// now; a null view is skipped.
				v.post(new PostHeightRunnable(this, v));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
