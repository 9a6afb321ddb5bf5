/*
 * Second step of phone login, where the user enters the verification code for the number passed in
 * the arguments under "KPhoneNum". A content observer on the SMS provider is registered in
 * onCreate with a MessageHandler built on this fragment, and the fillCode paths write any
 * non-empty code into the input. A login tap sends phone and code to the presenter, which answers
 * through onLoginSuccess or onLoginFailed, with the submitting flag blocking repeat taps in
 * between. On success the record is saved, user info refreshed, the switch user stored, the result
 * sent to GameSdk and the activity finished. A 60-second countdown on the fetch-code button starts
 * on entry with a number and again after each resend.
 */
package com.EldaLio.module.login.fragment2;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.user.LoginUser;
import com.EldaLio.module.BaseModuleFragment;
import com.EldaLio.module.login.contract.phonecode.PhoneCodeLoginPresenter;
import com.EldaLio.module.login.contract.phonecode.PhoneCodeLoginView;
import com.EldaLio.module.login.presenter.PhoneCodeLoginPresenterImpl;
import com.EldaLio.module.login.timer.SmsCountDownTimer;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.ClearEditText;

public class PhoneCodeLoginFragment extends BaseModuleFragment implements View.OnClickListener, PhoneCodeLoginView {

    private View rootView;
    private TextView phoneView;
    private TextView loginButton;
    private TextView fetchCodeButton;
    private ClearEditText codeInput;
    private FrameLayout backLayout;
    private PhoneCodeLoginPresenter presenter;

    public PhoneCodeLoginFragment() {
        // The presenter implementation is not kept; the presenter field is set only through
        // setPresenter and attachPresenter.
        new PhoneCodeLoginPresenterImpl(this);
    }

    public void attachPresenter(PhoneCodeLoginPresenter phoneCodeLoginPresenter) {
        presenter = phoneCodeLoginPresenter;
    }

    /**
     * {@link PhoneCodeLoginView}
     */
    @Override
    public void fillCode(String code) {
        // Any exception while filling is printed and swallowed, so a failed autofill leaves the
        // code to be typed by hand.
        try {
            // Checked because a code can arrive before the view exists; an empty code is ignored
            // so that the current input is kept.
            if (codeInput != null && !TextUtils.isEmpty(code)) {
                codeInput.setText(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillVerifyCode(String code) {
        // Same behaviour as fillCode.
        fillCode(code);
    }

    private BaseMessageContentObserver smsObserver;

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((PhoneCodeLoginPresenter) presenter);
    }


    private SmsCountDownTimer countDownTimer;

    /**
     * {@link PhoneCodeLoginView}
     */
    @Override
    public void onCodeSent(String msg) {
        // Only a non-empty message starts the countdown: 60000 ms in total with a 1000 ms tick
        // gives 60 ticks on the fetch button; an empty message shows nothing and leaves the button
        // alone.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(getActivity(), msg);
            countDownTimer = new SmsCountDownTimer(fetchCodeButton, 60000, 1000);
            countDownTimer.start();
        }
    }

    /**
     * Captured at the login tap and reused in onLoginSuccess, so the saved record holds what was
     * submitted, not later edits.
     */
    String phone;
    String code;

    /**
     * {@link PhoneCodeLoginView}
     */
    @Override
    public void onLoginSuccess(final LoginResult loginResult) {
        // Cleared first so a later tap can submit again even if the refresh callback never
        // arrives.
        submitting = false;
        LocalUserStore.saveLoginRecord(getActivity(), phone, code);
        LocalUserStore.refreshUserInfo(getActivity(), new LoginActionCompatible<Void>() {

            @Override
            public void onSuccess(Void obj) {
                // The callback can arrive after the fragment is detached; getContext is null then
                // and getActivity would be too, so it stops.
                if (getContext() == null) {
                    return;
                }
                // Stores the phone and code with the PHONE_CODE login type.
                LocalUserStore.saveSwitchUser(getActivity(), new LoginUser(phone, code, LoginUser.LoginType.PHONE_CODE));
                // The result is handed to the SDK before the activity closes.
                GameSdk.getInstance().sendMessage(LSDK.LOGIN_RESLUT, loginResult);
                getActivity().finish();
            }

        });
    }

    /**
     * {@link PhoneCodeLoginView}
     */
    @Override
    public void onLoginFailed(String msg) {
        submitting = false;
        ToastUtils.showToast(getActivity(), msg);
    }

    /**
     * True from the login tap until the presenter reports success or failure.
     */
    private boolean submitting = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are compared by resolving resource names on each click.
        if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_login_phone_code_login", "id")) {
            // A tap while a request is in flight is dropped before the inputs are read.
            if (submitting) return;
            phone = phoneView.getText().toString();
            code = codeInput.getText().toString();
            if (!submitting) {
                submitting = true;
                if (getActivity() != null) {
                    presenter.login(getActivity(), phone, code);
                }
            }
        } else if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_login_phone_code_fetch_code", "id")) {
            // Only emptiness is checked before asking the presenter to send a code; the countdown
            // starts later in onCodeSent.
            String phoneStr = phoneView.getText().toString();
            if (TextUtils.isEmpty(phoneStr)) {
                ToastUtils.showToast(getActivity(), "手机号码不能为空");
                return;
            }
            presenter.fetchCode(getActivity(), phoneStr);
            // Makes the code input focusable once a code has been requested.
            codeInput.setFocusable(true);
        } else if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_login_phone_code_back", "id")) {
            popStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The observer watches the SMS uri and all of its descendants; a failure here is
            // printed and ignored, and the code can still be typed by hand.
            smsObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
            getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the XML layout params apply.
        rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "l_frg_login_phone_code_k", "layout"), container, false);
        phoneView = (TextView) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_code_phone_num"));
        loginButton = (TextView) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_code_login"));
        fetchCodeButton = (TextView) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_code_fetch_code"));
        codeInput = (ClearEditText) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_code_input"));
        backLayout = (FrameLayout) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_code_back"));

        loginButton.setOnClickListener(this);
        fetchCodeButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // setFlags replaces the paint's whole flag set with just the underline flag.
        fetchCodeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Arguments must be non-null here, since getString is called on them directly.
        Bundle bundle = getArguments();
        String phoneNum = bundle.getString("KPhoneNum");

        // A non-empty number means a code was just requested on the previous screen, so the
        // 60-second countdown starts at once without a new request.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneView.setText(phoneNum);
            countDownTimer = new SmsCountDownTimer(fetchCodeButton, 60000, 1000);
            countDownTimer.start();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed first, then the SMS observer is unregistered and cleared so
        // it gets no more changes after the fragment is gone.
        presenter.destroy();
        try {
            if (smsObserver != null) {
                getActivity().getContentResolver().unregisterContentObserver(smsObserver);
                smsObserver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus goes to the code input on every start; the view already exists because
        // onCreateView runs before onStart.
        codeInput.requestFocus();
    }

}
