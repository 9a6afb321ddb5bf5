/*
 * Password login for a phone number, reached from PhoneLoginFragment. Picking a saved record fills
 * both phone and password. The login tap checks that both are non-empty and submits once to the
 * presenter, which answers through onLoginSuccess or onLoginFailed. On success the record is
 * saved, user info refreshed, the switch user stored as ACCOUNT_PWD, the result sent to GameSdk
 * and the activity finished. Forget password starts BaseAccountActivity in a new task, while
 * use-code and back both pop the back stack.
 */
package com.EldaLio.module.login.fragment2;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.user.LoginUser;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.login.contract.phonepwd.PhonePwdLoginPresenter;
import com.EldaLio.module.login.contract.phonepwd.PhonePwdLoginView;
import com.EldaLio.module.login.presenter.PhonePwdLoginPresenterImpl;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.ClearEditText;
import com.EldaLio.wight.PhonePopupEditText;

public class PhonePwdLoginFragment extends BaseAccountFragment implements View.OnClickListener,
        PhonePwdLoginView, PhonePopupEditText.PhoneRecordCallback {

    /**
     * Captured at the login tap and reused in onLoginSuccess, so saved values match what was
     * submitted.
     */
    String phone;
    String password;
    private View rootView;
    private PhonePopupEditText phoneInput;
    private ClearEditText passwordInput;
    private TextView loginButton;
    private TextView useCodeLoginButton;
    private FrameLayout backLayout;
    private TextView forgetPasswordButton;
    private View userImgView;
    private PhonePwdLoginPresenter presenter;

    public PhonePwdLoginFragment() {
        // The presenter implementation is not kept; the presenter field is set only through
        // setPresenter and attachPresenter.
        new PhonePwdLoginPresenterImpl(this);
    }

    public void attachPresenter(PhonePwdLoginPresenter phonePwdLoginPresenter) {
        presenter = phonePwdLoginPresenter;
    }

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((PhonePwdLoginPresenter) presenter);
    }


    /**
     * {@link PhonePwdLoginView}
     */
    @Override
    public void onLoginSuccess(final LoginResult loginResult) {
        // Cleared first so a later tap can retry even if the refresh callback never arrives.
        submitting = false;
        // Saves phone and password as a login record before the user info is refreshed.
        LocalUserStore.saveLoginRecord(getActivity(), phone, password);
        LocalUserStore.refreshUserInfo(getActivity(), new LoginActionCompatible<Void>() {

            @Override
            public void onSuccess(Void obj) {
                // Stops if the fragment was detached before the refresh finished, since
                // getActivity would then be null.
                if (getContext() == null) {
                    return;
                }
                // Stored with the ACCOUNT_PWD type, even though the account name is the phone
                // number.
                LocalUserStore.saveSwitchUser(getActivity(), new LoginUser(phone, password, LoginUser.LoginType.ACCOUNT_PWD));
                GameSdk.getInstance().sendMessage(LSDK.LOGIN_RESLUT, loginResult);
                getActivity().finish();
            }

        });

    }

    /**
     * {@link PhonePwdLoginView}
     */
    @Override
    public void onLoginFailed(String msg) {
        submitting = false;
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onRecordSelected(String phone, String pwd) {
        // A picked record fills both fields, so the user can log in without retyping.
        phoneInput.setText(phone);
        passwordInput.setText(pwd);
    }

    /**
     * True from an accepted login tap until the presenter reports success or failure.
     */
    private boolean submitting = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_login_phone_pwd_login", "id")) {
            phone = phoneInput.getText().toString();
            password = passwordInput.getText().toString();
            // Phone is checked before password, so only one toast shows per tap.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(getActivity(), "请输入手机号");
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(getActivity(), "请输入密码");
            } else {
                // A tap while a request is in flight is ignored; the success and failure callbacks
                // both reset the flag.
                if (!submitting) {
                    submitting = true;
                    presenter.login(getActivity(), phone, password);
                }
            }
        } else if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_login_phone_pwd_use_code_login", "id")) {
            // Use-code and back both pop the back stack, returning to the fragment that pushed
            // this one.
            getFragmentManager().popBackStack();
        } else if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_login_phone_pwd_back", "id")) {
            getFragmentManager().popBackStack();
        } else if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_login_phone_pwd_forget_password", "id")) {
            Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
            // Started as a new task with the extra showingType set to 4.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showingType", 4);
            getActivity().startActivity(intent);
            // Zero for both animations turns off the transition between the activities.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "l_frg_login_phone_pwd_k", "layout"), container, false);
        backLayout = (FrameLayout) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_pwd_back"));
        userImgView = rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_pwd_userImg"));
        phoneInput = (PhonePopupEditText) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_pwd_phone_input"));
        phoneInput.setHint("请输入手机号");
        phoneInput.setAnchorView(userImgView);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setOnPhoneRecordClickListener(this);
        passwordInput = (ClearEditText) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_pwd_password_input"));
        loginButton = (TextView) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_pwd_login"));
        useCodeLoginButton = (TextView) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_pwd_use_code_login"));
        forgetPasswordButton = (TextView) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_login_phone_pwd_forget_password"));
        backLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        useCodeLoginButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        // setFlags replaces the paint's whole flag set with just the underline flag.
        forgetPasswordButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called without a null check, so the presenter must have been set by then.
        presenter.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        // Records are reloaded on each resume, so one saved by the code-login screen shows in the
        // popup.
        phoneInput.refreshRecords();
    }

}
