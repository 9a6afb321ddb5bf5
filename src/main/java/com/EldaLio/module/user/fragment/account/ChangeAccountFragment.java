/*
 * Lets a user set a new account name and password for the current user. A click on the confirm
 * button validates the three fields and calls presenter.BindAccount. On success,
 * BindAccountSuccess saves the entered name and password under the current user's uid through
 * UserManager and pops back. Tapping the form's background or pausing the fragment hides the soft
 * keyboard. presenter is set only through setPresenter, after the constructor builds a
 * BindAccountPresenter with this view.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.contract.BindAccountContract;
import com.EldaLio.module.user.presenter.BindAccountPresenter;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.ClearEditText;

public class ChangeAccountFragment extends BackBaseFragment implements View.OnClickListener,BindAccountContract.View {
	private BindAccountContract.Presenter presenter;
	private Button btnEnsure;
	private ClearEditText inputEdt;
	private ClearEditText pwdOnceinputEdt;
	private ClearEditText pwdTwiceinputEdt;



	/**
	 * Hides the keyboard only when the input method is active, using the window token of whatever
	 * view is passed in, so any view in the window works.
	 */
	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

		}
	}

	/**
	 * SHOW_FORCED keeps the keyboard open until it is explicitly closed.
	 */
	public static void ShowKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);

	}
	public ChangeAccountFragment()
	{
		new BindAccountPresenter(this);
	}

	@Override
	public void BindAccountFail(String message)
	{
		Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void BindAccountSuccess(String message)
	{
		// The uid comes from the current user, so the saved account stays tied to the same user;
		// the name and password are read from the fields when the response arrives.
		User user = UserManager.getInstance().getUser();

		UserManager.getInstance().saveUser(
				inputEdt.getText().toString().trim(),
			pwdOnceinputEdt.getText().toString().trim(), user.getUid() );
		popStack();
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button uses this listener. Checks run in order and stop at the first
		// failure; for example, "abc" and "abd" as the two passwords show a mismatch toast and
		// send nothing.
		final String account = inputEdt.getText().toString().trim();
		final String pwd =pwdOnceinputEdt.getText().toString().trim();
		final String repwd = pwdTwiceinputEdt.getText().toString().trim();
		if (stringIsEmpty(account, "账号不能为空")) {
			return;
		}
		if (stringIsEmpty(pwd, "密码不能为空")) {
			return;
		}
		if (stringIsEmpty(repwd, "密码不能为空")) {
			return;
		}
		if(!pwd.equals(repwd)){
			Toast.makeText(getActivity(), "两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
			return;
		}
				presenter.BindAccount(getActivity(),account,pwd);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		View view = mInflater.inflate(MResources.getLayoutId(getActivity(),
				"l_frg_change_account"), container, false);
		inputEdt = (ClearEditText) view.findViewById(MResources.getId(
				getActivity(), "l_frg_change_account_input"));
		pwdOnceinputEdt = (ClearEditText) view.findViewById(MResources.getId(
				getActivity(), "l_frg_change_account_pwd_once_input"));
		pwdTwiceinputEdt = (ClearEditText) view.findViewById(MResources.getId(
				getActivity(), "l_frg_change_account_pwd_twice_input"));
		inputEdt.requestFocus();
		btnEnsure = (Button) view.findViewById(MResources.getId(getActivity(),
				"l_real_name_ensure"));
		btnEnsure.setOnClickListener(this);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HideKeyboard(v);
			}
		});
		((BaseAccountActivity) getActivity()).setTopTitle("修改账号");
		((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
		return view;
	}
	@Override
	public void onPause() {

		super.onPause();
		// Hides the keyboard when the screen leaves the foreground, so it does not stay open over
		// the next one.
		HideKeyboard(inputEdt);
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void setPresenter(BindAccountContract.Presenter presenter)
	{
		this.presenter=presenter;
	}
}
