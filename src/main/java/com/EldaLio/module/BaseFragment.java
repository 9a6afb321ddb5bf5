/*
 * Base fragment for the module screens. It holds a CompositeSubscription that is created on attach
 * and cleared on every pause. Two helpers replace the contents of the login content frame or the
 * account host container, using named animations and an optional back stack entry, and
 * stringIsEmpty shows a toast for empty input. Most of the other lifecycle overrides only call
 * super.
 */
package com.EldaLio.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.EldaLio.module.damep.fragment.DamePWebFragment;
import com.EldaLio.module.damep.fragment.UnionInfoFragment;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {

	/**
	 * Set when the instance is built, from the runtime class, so each subclass gets its own fully
	 * qualified class name rather than this base class's name.
	 */
	public String FRAGMENT_TAG = getClass().getName();

	protected CompositeSubscription mSubscription = null;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mSubscription = new CompositeSubscription();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// clear unsubscribes everything but leaves the composite usable, so subscriptions added
		// after the next resume still work until the following pause.
		mSubscription.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	public void replaceFragmentToActivity(Fragment fragment, boolean addToBackStack) {
		LUtils.checkNotNull(fragment);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// The arguments are enter, exit, popEnter and popExit; 0 for popEnter means the fragment
		// that comes back when this entry is popped appears without an animation.
		transaction.setCustomAnimations(MResources.getAnimId(getActivity(), "l_fragment_enter"),
				MResources.getAnimId(getActivity(), "l_fragment_pop_exit"),
				0,
				MResources.getAnimId(getActivity(), "l_fragment_exit"));
        transaction.replace(MResources.resourceId(getActivity(), "contentFrame", "id"), fragment);
		// Only with a back stack entry can Back or popStack restore the replaced fragment; without
		// one, the replaced fragment is removed for good.
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	public void replaceFragmentToAccountActivity(Fragment fragment, boolean addToBackStack) {
		LUtils.checkNotNull(fragment);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(MResources.getAnimId(getActivity(), "l_account_fragment_enter"),
				MResources.getAnimId(getActivity(), "l_fragment_pop_exit"),
				0,
				MResources.getAnimId(getActivity(), "l_account_fragment_exit"));
		// "unionInfo" is the same tag that BaseActivity.addFragmentToActivity uses, so
		// findFragmentByTag("unionInfo") finds the page whichever path added it.
		if (fragment instanceof DamePWebFragment) {
			transaction.replace(MResources.resourceId(getActivity(), "l_account_base_fragment_host", "id"), fragment, "payWeb");
		} else if (fragment instanceof UnionInfoFragment) {
			transaction.replace(MResources.resourceId(getActivity(), "l_account_base_fragment_host", "id"), fragment, "unionInfo");
		} else {
			transaction.replace(MResources.resourceId(getActivity(), "l_account_base_fragment_host", "id"), fragment);
		}
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	/**
	 * Returns true for null or "", following TextUtils.isEmpty; a string of spaces such as " "
	 * counts as not empty. The id argument is shown as the toast text itself, and the toast
	 * appears only while the fragment is attached.
	 */
	public boolean stringIsEmpty(String content, String id) {
		boolean isEmpty = false;
		if (TextUtils.isEmpty(content)) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
			}
			isEmpty = true;
		}
		return isEmpty;
	}

}
