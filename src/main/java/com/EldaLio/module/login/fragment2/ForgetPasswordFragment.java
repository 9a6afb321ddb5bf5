/*
 * Password-reset screen that works with a ForgetPasswordPresenter: the user requests an SMS code
 * for a phone number, then submits phone, code and a new password typed twice. The fragment checks
 * the input locally and only calls the presenter when the checks pass. The presenter reports back
 * through onCodeSent, onResetSuccess and onResetError. onCreate starts watching the SMS content
 * provider and onDestroy stops it, along with the resend countdown. The presenter is subscribed in
 * onResume and unsubscribed in onDestroy.
 */
package com.EldaLio.module.login.fragment2;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.module.BaseModuleFragment;
import com.EldaLio.module.login.contract.forgetpassword.ForgetPasswordPresenter;
import com.EldaLio.module.login.contract.forgetpassword.ForgetPasswordView;
import com.EldaLio.module.login.presenter.ForgetPasswordPresenterImpl;
import com.EldaLio.module.login.timer.SmsCountDownTimer;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;

public class ForgetPasswordFragment extends BaseModuleFragment implements View.OnClickListener, ForgetPasswordView {
    private BaseMessageContentObserver smsObserver;
    private ForgetPasswordPresenter presenter;
    private Button submitButton;
    private TextView verifyButton;
    private EditText phoneInput;
    private EditText verifyInput;
    private EditText passwordInput;
    private EditText againPasswordInput;
    /**
     * Created only after a code has been sent, so it stays null until then and onDestroy checks
     * for that.
     */
    private SmsCountDownTimer countDownTimer;

    public ForgetPasswordFragment() {
        // The presenter created here is not stored. The presenter field is filled only when
        // setPresenter is called with it, and every later presenter call depends on that.
        new ForgetPasswordPresenterImpl(this);
    }

    @Override
    public void fillVerifyCode(String code) {
        try {
            verifyInput.setText(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(Object object) {
        this.attachPresenter((ForgetPasswordPresenter)object);
    }

    public void attachPresenter(ForgetPasswordPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onResetSuccess(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // Leaves this screen by popping the fragment back stack once the reset succeeds.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCodeSent(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // Runs for 60 s, ticking every 1 s, and drives the verify button that was used to request
        // the code.
        countDownTimer = new SmsCountDownTimer(verifyButton, 60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onResetError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private void requestVerifyCode() {
        // Trimmed, so a number typed with surrounding spaces still passes the format check.
        String phoneNumber = phoneInput.getText().toString().trim();
        if (!CommonUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToastOnUiThread(getActivity(), "手机号码格式有误");
            return;
        }
        // Clears any old code before a new one is requested, so a stale value is not submitted
        // with the new request.
        verifyInput.setText("");
        presenter.sendVerifyCode(getActivity(), phoneNumber);
    }

    private void submitReset() {
        String phoneNumber = phoneInput.getText().toString().trim();
        String verifyCode = verifyInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String againPassword = againPasswordInput.getText().toString().trim();
        // The || chain stops at the first empty field, so only one message is shown, in the order
        // phone, code, password, repeat password.
        if (stringIsEmpty(phoneNumber, "手机号码不能为空") || stringIsEmpty(verifyCode, "验证码不能为空") ||
                stringIsEmpty(password, "密码不能为空") || stringIsEmpty(againPassword, "再次输入密码不能为空")) {
            return;
        }
        if (!CommonUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToastOnUiThread(getActivity(), "手机号码格式有误");
        } else if (password.length() < 6 || password.length() > 20) {
            ToastUtils.showToastOnUiThread(getActivity(), "密码需6~20位长度");
        } else if (!password.equals(againPassword)) {
            ToastUtils.showToastOnUiThread(getActivity(), "两次密码不一致");
        } else {
            presenter.resetPassword(getActivity(), phoneNumber, verifyCode, password);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Watch the SMS inbox so the verification code can be filled in automatically
            smsObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
            getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(
                ResourceUtils.getResourceId(getActivity(), "l_frg_forgetpassword", "layout"),
                container,
                false
        );
        View boxView = fragmentView.findViewById(ResourceUtils.getIdResId(getActivity(), "id_frg_forget_pwd_layout"));
        // The height is taken from the inner box view, not the whole inflated layout.
        viewPostHeightToActivity(boxView);
        submitButton = (Button) fragmentView.findViewById(ResourceUtils.getResourceId(getActivity(), "forgetPasswordBtn", "id"));
        verifyButton = (TextView) fragmentView.findViewById(ResourceUtils.getResourceId(getActivity(), "verifyTv", "id"));
        phoneInput = (EditText) fragmentView.findViewById(ResourceUtils.getResourceId(getActivity(), "phoneET", "id"));
        verifyInput = (EditText) fragmentView.findViewById(ResourceUtils.getResourceId(getActivity(), "verifyET", "id"));
        passwordInput = (EditText) fragmentView.findViewById(ResourceUtils.getResourceId(getActivity(), "passwordET", "id"));
        againPasswordInput = (EditText) fragmentView.findViewById(ResourceUtils.getResourceId(getActivity(), "againPasswordET", "id"));
        submitButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        // Underlined so the send-code text reads as a link.
        verifyButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        return fragmentView;
    }

    @Override
    public void onClick(View view) {
        // IDs are resolved by name at run time, so each branch compares against the resource
        // looked up through ResourceUtils and not against an R constant.
        int id = view.getId();
        if (id == ResourceUtils.getResourceId(getActivity(), "goBackImgBtn", "id")) {
            getFragmentManager().popBackStack();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "forgetPasswordBtn", "id")) {
            submitReset();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "verifyTv", "id")) {
            requestVerifyCode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled first so the timer does not keep updating a button whose view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        try {
            // Unregistered here to balance the registration in onCreate. Any exception is caught
            // so that presenter.unsubscribe below still runs.
            if (smsObserver != null) {
                getActivity().getContentResolver().unregisterContentObserver(smsObserver);
                smsObserver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAccountActivity) getActivity()).setTitleText("找回密码");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        presenter.subscribe();
    }
}
