/*
 * Resets the password using the bound phone number and an SMS code. Clicks on the verify link and
 * the submit button go to sendVerifyCode and submit, which call the ChangePasswordPresenter.
 * Answers come back through onCodeSent, onChangeSuccess, showError and fillVerifyCode. An SMS
 * content observer is registered in onCreate and released in onDestroy. On success the phone
 * becomes the saved login name with the new password, and the fragment pops itself off the stack.
 * The host activity must be a BaseAccountActivity.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.BaseModuleFragment;
import com.EldaLio.module.login.timer.SmsCountDownTimer;
import com.EldaLio.module.user.contract.password.ChangePasswordPresenter;
import com.EldaLio.module.user.contract.password.ChangePasswordView;
import com.EldaLio.module.user.presenter.ChangePasswordPresenterImpl;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;

public class ChangePhonePasswordFragment extends BaseModuleFragment implements View.OnClickListener, ChangePasswordView {
    private EditText phoneEditText, verifyEditText, passwordEditText, confirmPasswordEditText;
    private TextView verifyTextView;
    private Button submitButton;
    private SmsCountDownTimer countDownTimer;
    private BaseMessageContentObserver smsObserver;

    private ChangePasswordPresenter presenter;

    /**
     * The presenter is created with this view, and its reference reaches the field only through
     * setPresenter.
     */
    public ChangePhonePasswordFragment() {
        new ChangePasswordPresenterImpl(this);
    }

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((ChangePasswordPresenter) presenter);
    }

    public void bindPresenter(ChangePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * An invalid number only shows a toast. A valid one clears the code field, sends the request,
     * then focuses the field and forces the keyboard open.
     */
    private void sendVerifyCode() {
        String phoneNumber = phoneEditText.getText().toString().trim();

        if (!CommonUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToastOnUiThread(getActivity(), "手机号码格式有误");
        } else {
            verifyEditText.setText("");
            presenter.sendVerifyCode(getActivity(), phoneNumber);
            verifyEditText.setFocusable(true);
            verifyEditText.setFocusableInTouchMode(true);
            verifyEditText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(verifyEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Empty checks run first on the code, the password and the confirmation, stopping at the first
     * empty one. The phone is checked only by CommonUtils.isPhoneNumber.
     */
    private void submit() {
        String phoneNumber = phoneEditText.getText().toString().trim();
        String verifyCode = verifyEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        String confirmPassword = confirmPasswordEditText.getText().toString().trim();
        if (stringIsEmpty(verifyCode, "验证码不能为空") || stringIsEmpty(password, "密码不能为空") || stringIsEmpty(confirmPassword, "再次输入密码不能为空")) {
            return;
        }
        if (!CommonUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToastOnUiThread(getActivity(), "手机号码格式有误");
        } else if (password.length() < 6) {
            ToastUtils.showToastOnUiThread(getActivity(), "密码需6~20位长度");
        } else if (!password.equals(confirmPassword)) {
            ToastUtils.showToastOnUiThread(getActivity(), "两次密码不一致");
        } else {
            // The argument order is password, phone, code, which differs from the bind presenter's
            // phone-first order.
            presenter.changePassword(getActivity(), password, phoneNumber, verifyCode);
        }
    }

    @Override
    public void fillVerifyCode(String code) {
        // Sets the code field directly; an exception here is not caught.
        verifyEditText.setText(code);
    }

    @Override
    public void onCodeSent(String msg) {
        ToastUtils.showToastOnUiThread(getActivity(), msg);
        // The countdown starts only after the presenter confirms the code was sent.
        countDownTimer = new SmsCountDownTimer(verifyTextView, 60000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onChangeSuccess(String msg) {
        ToastUtils.showToastOnUiThread(getActivity(), msg);
        // The fields are re-read when success arrives, so the saved login uses whatever the phone
        // and password fields hold at that moment.
        String password = passwordEditText.getText().toString().trim();
        String account = phoneEditText.getText().toString().trim();
        // The uid comes from the current user, so only the name and password of the saved record
        // change. The same pair is also added to the switch-user list.
        UserManager.getInstance().saveUser(account, password, UserManager.getInstance().getUser().getUid());
        LoginUser newUser = new LoginUser(account, password, LoginUser.LoginType.ACCOUNT_PWD);
        LocalUserStore.saveSwitchUser(getActivity(), newUser);
        // This screen always pops itself off the stack and never finishes the activity.
        popStack();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToastOnUiThread(getActivity(), msg);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Ids are resolved by name on each click; views other than the verify link and the submit
        // button are ignored.
        if (viewId == ResourceUtils.getResourceId(getActivity(), "verifyTv", "id")) {
            sendVerifyCode();
        } else if (viewId == ResourceUtils.getResourceId(getActivity(), "changesUserPasswordBtn", "id")) {
            submit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Watch the SMS inbox so the verification code can be filled in automatically
        try {
            smsObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
            getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "l_frg_phone_changes_pwd2", "layout"), container, false);
        phoneEditText = (EditText) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "phoneET"));
        viewPostHeightToActivity(rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "id_frg_phone_change_phone_layout")));
        verifyEditText = (EditText) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "verifyET"));
        passwordEditText = (EditText) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "passwordET"));
        confirmPasswordEditText = (EditText) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "againpasswordET"));
        verifyTextView = (TextView) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "verifyTv"));
        submitButton = (Button) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "changesUserPasswordBtn"));
        verifyTextView.setOnClickListener(this);
        verifyTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        submitButton.setOnClickListener(this);
        // Pre-filled from GlobalConfig.userPhone, which BindPhoneFragment2 sets after a
        // successful bind. The user can still edit it.
        phoneEditText.setText(GlobalConfig.userPhone);
        ((BaseAccountActivity) getActivity()).setTitleText("手机改密");
        ((BaseAccountActivity) getActivity()).showBackButton(true);
        ((BaseAccountActivity) getActivity()).showCloseButton(true);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it stops updating the verify view once the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        try {
            // The observer is unregistered and cleared only once. Any exception, including one
            // from a detached activity, is printed rather than thrown.
            if (smsObserver != null) {
                getActivity().getContentResolver().unregisterContentObserver(smsObserver);
                smsObserver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.unsubscribe();
    }
}
