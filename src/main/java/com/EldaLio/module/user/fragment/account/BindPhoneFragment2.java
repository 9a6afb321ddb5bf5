/*
 * Lets the signed-in user bind a phone number using an SMS code. Clicks on the verify link and the
 * bind button go to sendVerifyCode and submit, which pass the phone, the code and the stored
 * password to the BindPhonePresenter. The presenter answers through the BindPhoneView callbacks
 * onCodeSent, onBindSuccess, showError and fillVerifyCode. An SMS content observer is registered
 * in onCreate and released in onDestroy, and on success the bound phone becomes the saved login
 * name. The host activity must be a BaseAccountActivity; the presenter is subscribed on every
 * resume and unsubscribed once, on destroy.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.EldaLio.module.user.contract.bindphone.BindPhonePresenter;
import com.EldaLio.module.user.contract.bindphone.BindPhoneView;
import com.EldaLio.module.user.presenter.BindPhonePresenterImpl;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;

public class BindPhoneFragment2 extends BaseModuleFragment implements View.OnClickListener ,BindPhoneView{
    private EditText phoneEditText,verifyCodeEditText;
    private TextView verifyView;
    private Button bindPhone;
    private SmsCountDownTimer countDownTimer;
    private BaseMessageContentObserver smsObserver;
    /**
     * Read from the "shouldShowBack" argument and false when there are no arguments. It decides
     * whether the back button shows and whether a successful bind pops the back stack or finishes
     * the activity.
     */
    private boolean shouldShowBack;
    /**
     * password and phone are captured when submit sends the request. onBindSuccess reads them
     * again to build the new saved login.
     */
    private String password;
    private String phone;
    private BindPhonePresenter presenter;

    /**
     * The presenter is built with this view, but its reference is dropped here. The presenter
     * field is filled only when setPresenter is called with it, and every later presenter call
     * depends on that.
     */
    public BindPhoneFragment2() {
        new BindPhonePresenterImpl(this);
    }

    @Override
    public void setPresenter(Object presenter) {
       bindPresenter((BindPhonePresenter) presenter);
    }

    public void bindPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The trimmed number is checked with CommonUtils.isPhoneNumber before a code is requested. An
     * invalid number only shows a toast and sends nothing.
     */
    private void sendVerifyCode() {
        String phoneNumber = phoneEditText.getText().toString().trim();

        if (!CommonUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToastOnUiThread(getActivity(), "手机号码格式有误");
        } else {
            // The code field is cleared before the request so an earlier code is not left in
            // place. The field is then focused and the soft keyboard is forced open for entry.
            verifyCodeEditText.setText("");
            presenter.sendVerifyCode(getActivity(),phoneNumber);
            verifyCodeEditText.setFocusable(true);
            verifyCodeEditText.setFocusableInTouchMode(true);
            verifyCodeEditText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(verifyCodeEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * No local checks are made here, so format and empty-code handling are left to the presenter.
     * The password is the current user's stored one, not typed input.
     */
    private void submit() {
         phone = phoneEditText.getText().toString().trim();
        String verifyCode = verifyCodeEditText.getText().toString().trim();
         password = UserManager.getInstance().getUser().getPwd();
        presenter.bindPhone(getActivity(), phone, password, verifyCode);
    }

    @Override
    public void fillVerifyCode(String code) {
        // Any exception while setting the text is printed and swallowed, so a failed fill leaves
        // the field as it was.
        try {
            verifyCodeEditText.setText(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCodeSent(String msg) {
        ToastUtils.showToastOnUiThread(getActivity(), msg);
        // The countdown on the verify link starts only after the presenter reports the code was
        // sent, so a failed send does not start it. 60000 and 1000 are passed to SmsCountDownTimer
        // along with the link view.
        countDownTimer = new SmsCountDownTimer(verifyView, 60000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onBindSuccess(String message) {
        ToastUtils.showToastOnUiThread(getActivity(), message);
        // Publishes the bound state globally; ChangePhonePasswordFragment pre-fills its phone
        // field from userPhone.
        GlobalConfig.userPhone = phone;
        GlobalConfig.isBindPhone = true;
        UserManager.getInstance().readUser().getPwd();
        // The old login name is removed from the switch-user list before the phone-based entry is
        // saved, so the list does not keep both.
        LocalUserStore.removeSwitchUser(UserManager.getInstance().readUser().getUserName());
        LoginUser newLoginUser;
        // When the stored password is null or empty, an empty string is saved instead, so the new
        // login never carries null.
        if (!TextUtils.isEmpty(password)) {
            // The uid is kept from the current user, so only the name and password of the saved
            // record change.
            UserManager.getInstance().saveUser(phone, password, UserManager.getInstance().readUser().getUid());
            newLoginUser = new LoginUser(phone, password, LoginUser.LoginType.ACCOUNT_PWD);
        } else {
            UserManager.getInstance().saveUser(phone, "", UserManager.getInstance().readUser().getUid());
            newLoginUser = new LoginUser(phone, "", LoginUser.LoginType.ACCOUNT_PWD);
        }
        LocalUserStore.saveSwitchUser(getActivity(), newLoginUser);
        // With shouldShowBack set, this screen is popped and the user returns to the previous
        // fragment; otherwise the whole activity is finished if one is still attached.
        if (shouldShowBack) {
            popStack();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToastOnUiThread(getActivity(), msg);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Resource ids are looked up by name at click time and compared with the clicked view.
        // Clicks from any other view do nothing.
        if (viewId == ResourceUtils.getResourceId(getActivity(), "verifyTv", "id")){
            sendVerifyCode();
        }else if (viewId == ResourceUtils.getResourceId(getActivity(), "bindPhoneBtn", "id")){
            submit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Watch the SMS inbox so the verification code can be filled in automatically
        try {
            smsObserver = new BaseMessageContentObserver(getActivity(),
                    new MessageHandler(this));
            getActivity().getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"), true, smsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "l_frg_bindphone2", "layout"), container, false);
        viewPostHeightToActivity(rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "id_frg_bind_phone_layout")));
        verifyView = (TextView) rootView.findViewById(ResourceUtils.getResourceId(getActivity(), "verifyTv", "id"));
        bindPhone=(Button)rootView.findViewById(ResourceUtils.getResourceId(getActivity(), "bindPhoneBtn", "id"));
        phoneEditText = (EditText) rootView.findViewById(ResourceUtils.getResourceId(getActivity(), "phoneET", "id"));
        verifyCodeEditText = (EditText) rootView.findViewById(ResourceUtils.getResourceId(getActivity(), "verifyET", "id"));
        verifyView.setOnClickListener(this);
        verifyView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindPhone.setOnClickListener(this);
        ((BaseAccountActivity) getActivity()).setTitleText("绑定手机");
        // A missing argument bundle leaves shouldShowBack false, so the back button is hidden and
        // success finishes the activity.
        if (getArguments() != null) {
            shouldShowBack = getArguments().getBoolean("shouldShowBack");
        }
        if(shouldShowBack){
            ((BaseAccountActivity) getActivity()).showBackButton(true);
        }else{
            ((BaseAccountActivity) getActivity()).showBackButton(false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the verify view after the fragment is gone.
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

    @Override
    public void onResume() {
        super.onResume();
        // subscribe runs on every resume, while unsubscribe runs only in onDestroy.
        presenter.subscribe();
    }
}
