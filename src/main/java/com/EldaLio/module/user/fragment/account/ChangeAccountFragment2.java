/*
 * Turns the current account into a named account with a chosen password. onClick checks the three
 * inputs and hands the account and password to a confirmation dialog whose listener carries them
 * on. The ChangeAccountPresenter, set through setPresenter, reports back through onChangeSuccess
 * or showToast. On success the new credentials replace the saved user under the same uid, the
 * guest and bind-needed flags in GlobalConfig are cleared, and the screen either shows a one-time
 * bind tip or closes. The host activity must be a BaseAccountActivity.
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

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.user.contract.account.ChangeAccountPresenter;
import com.EldaLio.module.user.contract.account.ChangeAccountView;
import com.EldaLio.module.user.presenter.ChangeAccountPresenterImpl;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.ClearEditText;

import java.util.regex.PatternSyntaxException;

public class ChangeAccountFragment2 extends BaseAccountFragment implements View.OnClickListener, ChangeAccountView {
    private ClearEditText accountEditText;
    private ClearEditText passwordEditText;
    private ClearEditText confirmPasswordEditText;
    private Button ensureButton;

    ChangeAccountPresenter presenter;
    private boolean shouldShowBack;


    /**
     * The presenter instance is created with this view but not kept here. The presenter field is
     * filled only through setPresenter.
     */
    public ChangeAccountFragment2() {
        new ChangeAccountPresenterImpl(this);
    }

    public void bindPresenter(ChangeAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChangeSuccess(String message) {
        try {
            User oldUser = UserManager.getInstance().getUser();
            // The old name is dropped from the switch-user list if CommonUtils.checkUserName
            // rejects it or no phone is bound. Otherwise that entry is kept alongside the new one.
            if (!CommonUtils.checkUserName(oldUser.getUserName()) || !GlobalConfig.isBindPhone) {
                LocalUserStore.removeSwitchUser(oldUser.getUserName());
            }
            // The fields are read again here, so they must still hold the submitted values when
            // success arrives.
            String account = accountEditText.getText().toString().trim();
            String password = passwordEditText.getText().toString().trim();
            UserManager.getInstance().saveUser(account, password, oldUser.getUid());
            LoginUser newUser = new LoginUser(account, password, LoginUser.LoginType.ACCOUNT_PWD);
            LocalUserStore.saveSwitchUser(getActivity(), newUser);
            GlobalConfig.isGuestAccount = false;
            GlobalConfig.needBindAccount = false;
            ((BaseAccountActivity) getActivity()).setAccountName(account);
            // The tip is shown only when it is enabled and has not been shown yet. In that case
            // its ChangeAccountSuccessListener handles what follows, and the pop or finish step
            // below is skipped.
            if (GlobalConfig.showBindTip && !GlobalConfig.bindTipShown) {
                DialogUtils.showTipDialog(getActivity(), GlobalConfig.bindTipMessage, new ChangeAccountSuccessListener(this), "确定", false);
            } else {
                if (shouldShowBack) {
                    popStack();
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        } catch (PatternSyntaxException pe) {
            pe.printStackTrace();
        }
    }

    @Override
    public void showToast(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The isActive check guards the hide call. The given view's window token selects which
     * window's keyboard closes.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard when the screen goes to the background, using the account field's
        // window.
        hideKeyboard(accountEditText);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutId(getActivity(), "l_frg_change_account"),
                container, false);
        accountEditText = (ClearEditText) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_change_account_input"));
        passwordEditText = (ClearEditText) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_change_account_pwd_once_input"));
        confirmPasswordEditText = (ClearEditText) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_change_account_pwd_twice_input"));
        accountEditText.requestFocus();
        viewPostHeightToActivity(rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "id_frg_change_account_layout")));
        ensureButton = (Button) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_real_name_ensure"));
        ensureButton.setOnClickListener(this);
        // The root view gets its own ChangeAccountClickListener, separate from this fragment's
        // onClick, which is registered only on the ensure button.
        rootView.setOnClickListener(new ChangeAccountClickListener(this));
        ((BaseAccountActivity) getActivity()).setTitleText("绑定账号");
        if (getArguments() != null) {
            shouldShowBack = getArguments().getBoolean("shouldShowBack");
        }
        if (shouldShowBack) {
            ((BaseAccountActivity) getActivity()).showBackButton(true);
        } else {
            ((BaseAccountActivity) getActivity()).showBackButton(false);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // onClick has no view-id check, so any view registered with this listener runs the full
        // validation.
        String account = accountEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        String comfirmPassword = confirmPasswordEditText.getText().toString().trim();
        // The checks stop at the first empty field. stringIsEmpty receives the message to show,
        // and a true result ends the click.
        if (stringIsEmpty(account, "账号不能为空") || stringIsEmpty(password, "密码不能为空") || stringIsEmpty(
                comfirmPassword, "密码不能为空")) {
            return;
        }

        // Both entries must be at least 6 characters long, so "abc12" (5) is rejected even when
        // both entries match.
        if (password.length() < 6 || comfirmPassword.length() < 6) {
            ToastUtils.showToastOnUiThread(getActivity(), "密码需6~20位长度");
            return;
        }

        if (!password.equals(comfirmPassword)) {
            ToastUtils.showToastOnUiThread(getActivity(), "两次密码不一致，请重新输入");
            return;
        } else {
            // The request is not sent here. The account and password go to
            // ChangeAccountConfirmListener, which acts when the dialog is confirmed.
            DialogUtils.showConfirmDialog(getActivity(), "此账号只可绑定一次，绑定后不可修改",
                    new ChangeAccountConfirmListener(this, account, password));
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((ChangeAccountPresenter) presenter);
    }
}
