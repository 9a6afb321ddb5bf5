/*
 * Login screen that switches between phone-plus-SMS-code login and account-plus-password login,
 * using the shared AppConfig.isPhoneLoginType flag to decide which layout shows, which fields
 * login() reads and how a success is stored. onCreateView binds the views and calls autoLogin,
 * which refills the last saved user and, unless AppConfig.isLogout is set, shows an AutoDialog
 * after 350 ms that can log in at once with codeType "1". The presenter reports through
 * fetchVerifyCodeFail/Success, loginFail and loginSuccess; success saves credentials, sends the
 * result through LSDK, finishes the activity and passes a LoginUser to LocalUserStore. The SMS
 * content observer from onCreate and the LTimer countdown are both released in onDestroy.
 */
package com.EldaLio.module.login.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BaseAutoFillMessageFragment;
import com.EldaLio.module.login.contract.LoginViewContract;
import com.EldaLio.module.login.fragment2.AccountLoginCallback;
import com.EldaLio.module.login.presenter.LoginViewPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.AccountPopupEditText2;
import com.EldaLio.wight.AutoDialog;
import com.EldaLio.wight.PhonePopupEditText2;

public class LoginViewFragment extends BaseAutoFillMessageFragment implements View.OnClickListener, LoginViewContract.View,
        AccountPopupEditText2.OnRecordClickListener, PhonePopupEditText2.OnPhoneRecordClickListener {

    private Button mLoginWay, mEnterGame, mSwitchLoginType;

    private LinearLayout mPhoneLoginTypeLayout, mAccountLoginTypeLayout, mFastRegister;

    private TextView mFetchVerifyCode, mForgetPsw, mLoginType;

    private EditText mVerifyCode, mPassword;

    private AutoDialog autoDialog;

    private PhonePopupEditText2 mPhoneNum;

    private AccountPopupEditText2 mAccountName;

    private BaseMessageContentObserver messageContentObserver;

    private LoginViewContract.Presenter presenter;

    /**
     * Holds only the most recent fetch-code countdown, the one onDestroy cancels.
     */
    private LTimer timer;

    /**
     * Root view, kept so autoLogin, the dialog callbacks and loginFail can hide or show the whole
     * form.
     */
    private View view;

    /**
     * Set false when the auto-login dialog is cancelled, so a later autoLogin on this instance
     * shows the form instead of offering the dialog again.
     */
    private boolean isAutoLogin = true;

    /**
     * True when the saved user was a phone login; onClick uses it to decide which fields survive a
     * mode switch.
     */
    private boolean savingPhoneLoginType = false;

    private String codeType = "0";//验证码登录类型，0 - 手动登录，1 - 自动登录

    public LoginViewFragment() {

        // The created presenter is not kept here; the presenter field is assigned only in
        // setPresenter.
        new LoginViewPresenter(this);

    }

    /**
     * With a saved user, the root view is hidden first and the saved name and secret are put into
     * the phone or account fields according to the stored isPhoneLogin flag; without one, phone
     * mode becomes the default and the view stays visible with the empty fields from onCreateView.
     */
    private void autoLogin() {

        User user = UserManager.getInstance().readUser();

        if (user != null) {

            view.setVisibility(View.GONE);

            String userName = user.getUserName();

            String pwd = user.getPwd();

            // loginSuccess writes this flag from AppConfig.isPhoneLoginType, so it reflects the
            // mode of the last successful login; false applies when it was never saved.
            if (SharedPreUtil.getBoolean(getActivity(), "isPhoneLogin", false)) {//手机验证码登录

                AppConfig.isPhoneLoginType = true;

                mPhoneNum.setText(userName);

                mVerifyCode.setText(pwd);

                mLoginType.setText("手机登录");

                mLoginWay.setText("账号登录");

                mPhoneLoginTypeLayout.setVisibility(View.VISIBLE);

                mAccountLoginTypeLayout.setVisibility(View.GONE);

                savingPhoneLoginType = true;

            } else {

                mPhoneLoginTypeLayout.setVisibility(View.GONE);

                mAccountLoginTypeLayout.setVisibility(View.VISIBLE);

                AppConfig.isPhoneLoginType = false;

                mAccountName.setText(userName);

                mPassword.setText(pwd);

                mLoginType.setText("账号登录");

                mLoginWay.setText("手机登录");

                savingPhoneLoginType = false;
            }

            // After an explicit logout the form is shown directly and no dialog is built.
            if (AppConfig.isLogout) {

                view.setVisibility(View.VISIBLE);

            } else {

                // Cancel sets codeType to "0", blocks later dialogs through isAutoLogin and shows
                // the form; confirm sets codeType to "1" and calls login() with the fields filled
                // above.
                autoDialog = new AutoDialog(getActivity(), MResources.resourceId(getActivity(), "L_MyDialog", "style"), new AutoDialog.AutoDialogListener() {
                    @Override
                    public void onCancel() {
                        if (autoDialog != null && autoDialog.isShowing()) autoDialog.dismiss();

                        codeType = "0";

                        isAutoLogin = false;
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLogin() {
                        if (autoDialog != null && autoDialog.isShowing() && getActivity() != null)
                            autoDialog.dismiss();

                        codeType = "1";
                        login();
                        // The form stays hidden while the request runs; loginFail makes it visible
                        // again.
                        view.setVisibility(View.GONE);
                    }
                });


                // The dialog is shown 350 ms later through a Handler; handleMessage rechecks
                // autoDialog and getActivity() because onPause may have cleared the dialog or the
                // fragment may be detached by then.
                if (isAutoLogin) {

                    Handler handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {

                            if (autoDialog != null && getActivity() != null) {

                                autoDialog.show();
                            }

                            // Returning false lets Handler fall through to its own handleMessage,
                            // which does nothing for a plain Handler.
                            return false;
                        }
                    });
                    handler.sendEmptyMessageDelayed(0, 350);

                } else {

                    // Once the dialog has been cancelled, the form is shown instead of offering
                    // auto-login again.
                    view.setVisibility(View.VISIBLE);

                }

            }

        } else {

            AppConfig.isPhoneLoginType = true;

            mPhoneLoginTypeLayout.setVisibility(View.VISIBLE);

            mAccountLoginTypeLayout.setVisibility(View.GONE);

        }

    }

    /**
     * 校验输入并登录
     */
    private void login() {


        // The mode flag picks which pair of fields is read; each branch stops at the first empty
        // value, with the message passed to stringIsEmpty.
        if (AppConfig.isPhoneLoginType) {


            String phoneNum = mPhoneNum.getText().toString().trim();

            String verify = mVerifyCode.getText().toString().trim();

            if (stringIsEmpty(phoneNum, "手机号不能为空")) {

                return;
            }
            if (stringIsEmpty(verify, "验证码不能为空")) {

                return;
            }

            LLog.e("codeType  ====  "+codeType);

            // codeType is sent as it stands: "1" only when the dialog triggered this call,
            // otherwise the "0" left by cancel, loginFail or the initial value.
            presenter.codeLogin(getActivity(), phoneNum, verify, codeType);

        } else {

            String userName = mAccountName.getText().toString().trim();

            String pwd = mPassword.getText().toString().trim();

            if (stringIsEmpty(userName, "账号不能为空")) {

                return;
            }
            if (stringIsEmpty(pwd, "密码不能为空")) {

                return;
            }

            // Either trimmed value under 6 characters rejects the attempt; for example the name
            // "abcde" fails whatever the password.
            if (userName.length() < 6 || pwd.length() < 6) {

                Toast.makeText(getActivity(), "账号密码需6~20位长度", Toast.LENGTH_LONG).show();

                return;

            }

            presenter.login(getActivity(), userName, pwd);

        }

    }

    @Override
    public void fetchVerifyCodeFail(String msg) {

        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void fetchVerifyCodeSuccess(String msg) {

        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

        // Each success starts a fresh 60-second LTimer on the fetch-code text, which keeps it
        // unclickable until onFinish.
        timer = new LTimer(mFetchVerifyCode, 60 * 1000, 1000);

        timer.start();

    }

    @Override
    public void loginFail(String msg) {

        // Makes the form visible again, since autoLogin or the dialog may have hidden it.
        view.setVisibility(View.VISIBLE);

        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

        // Only phone mode resets codeType, so a retry after a failed dialog login goes out as a
        // manual one.
        if (AppConfig.isPhoneLoginType) {

            codeType = "0";


        }

    }

    @Override
    public void loginSuccess(LoginResult loginDao) {

        LLog.e("AppConfig.isPhoneLoginType  === "+AppConfig.isPhoneLoginType);

        if (AppConfig.isPhoneLoginType) {

            // The phone login's stored secret is the code typed into the field, which autoLogin
            // later puts back into the code field.
            SharedPreUtil.saveLoginPhone(getActivity(), mPhoneNum.getText().toString().trim(), mVerifyCode.getText().toString().trim());

        } else {

            // Account mode stores the name and password returned in the result, not the typed
            // fields.
            SharedPreUtil.saveLoginAccount(getActivity(), loginDao.getUserName(), loginDao.getPassword());

        }

        // Persisting the mode lets autoLogin pick the matching layout next time.
        SharedPreUtil.saveBoolean(getActivity(), "isPhoneLogin", AppConfig.isPhoneLoginType);

        new ToastUtil(getActivity()).showWelcomeView(loginDao.getUserName() + " , 欢迎回来 ", 0);

        // finish() only schedules teardown, so getActivity() still returns the activity for the
        // calls that follow.
        getActivity().finish();

        // A transition of (0, 0) closes the activity without an animation.
        getActivity().overridePendingTransition(0, 0);

        LLog.e("loginDao ===  "+loginDao.toString());
        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
        // In phone mode the LoginUser name is the typed phone number, in account mode the name
        // from the result; both take the password from the result.
        LoginUser user = AppConfig.isPhoneLoginType ? new LoginUser(mPhoneNum.getText().toString().trim(), loginDao.getPassword(), LoginUser.LoginType.PHONE_CODE)
                : new LoginUser(loginDao.getUserName(), loginDao.getPassword(), LoginUser.LoginType.ACCOUNT_PWD);
        LocalUserStore.afterSave(getActivity(), new AccountLoginCallback(this, user, loginDao));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == MResources.resourceId(getActivity(), "l_frg_login_enter_game", "id")) {

            login();

        } else if (id == MResources.resourceId(getActivity(), "l_frg_login_switch_login_type", "id")) {

            // The flag is flipped first; both branches then swap labels and layouts from its new
            // value.
            AppConfig.isPhoneLoginType = !AppConfig.isPhoneLoginType;

            if (AppConfig.isPhoneLoginType) {

                mLoginType.setText("手机登录");

                mLoginWay.setText("账号登录");

                mPhoneLoginTypeLayout.setVisibility(View.VISIBLE);

                mAccountLoginTypeLayout.setVisibility(View.GONE);

                // Phone fields are cleared unless the saved user was a phone login, so saved phone
                // credentials survive a round trip; the account branch below does the reverse.
                if (!savingPhoneLoginType) {

                    mPhoneNum.setText("");

                    mVerifyCode.setText("");
                }

            } else {

                mLoginType.setText("账号登录");

                mLoginWay.setText("手机登录");

                mPhoneLoginTypeLayout.setVisibility(View.GONE);

                mAccountLoginTypeLayout.setVisibility(View.VISIBLE);

                if (savingPhoneLoginType) {

                    mAccountName.setText("");

                    mPassword.setText("");

                }

            }

        } else if (id == MResources.resourceId(getActivity(), "l_frg_login_phone_type_fetch_verify_code", "id")) {

            String phone = mPhoneNum.getText().toString().trim();

            // Only emptiness is checked before requesting a code.
            if (stringIsEmpty(phone, "手机号不能为空")) {

                return;

            }

            // Clearing the old code keeps an earlier code from being submitted with the new
            // request.
            mVerifyCode.setText("");

            presenter.verifyCode(getActivity(), phone);

        } else if (id == MResources.resourceId(getActivity(), "l_frg_login_account_type_forget_psw", "id")) {

            Intent intent = new Intent(getActivity(), BaseAccountActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("showingType", 4);

            getActivity().startActivity(intent);

        } else if (id == MResources.resourceId(getActivity(), "l_frg_login_fast_register", "id")) {

            replaceFragmentToActivity(new OneKeyLoginViewFragment(), true);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //监听短信，自动填写验证码
        messageContentObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(LoginViewFragment.this));

        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, messageContentObserver);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root is stored in a field because autoLogin and the callbacks toggle its visibility
        // later.
        view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_loginview", "layout"), container, false);

        mPhoneNum = (PhonePopupEditText2) view.findViewById(MResources.resourceId(getActivity(), "l_frg_login_phone_type_phone_num", "id"));

        mPhoneNum.setOnPhoneRecordClickListener(LoginViewFragment.this);

        mPhoneNum.setHint("手机号");

        mPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);

        View userImgView = view.findViewById(MResources.getId(getActivity(), "l_frg_login_phone_type_userImg"));

        mPhoneNum.setAnchorView(userImgView);

        mVerifyCode = (EditText) view.findViewById(MResources.resourceId(getActivity(), "l_frg_login_phone_type_verify_code", "id"));

        // Code and password start empty; autoLogin then fills them only when a saved user exists.
        mVerifyCode.setText("");

        mFetchVerifyCode = (TextView) view.findViewById(MResources.getId(getActivity(), "l_frg_login_phone_type_fetch_verify_code"));

        mFetchVerifyCode.setOnClickListener(LoginViewFragment.this);

        mPhoneLoginTypeLayout = (LinearLayout) view.findViewById(MResources.getId(getActivity(), "l_frg_login_phone_login_layout"));

        mAccountName = (AccountPopupEditText2) view.findViewById(MResources.resourceId(getActivity(), "l_frg_login_account_type_account_name", "id"));

        mAccountName.setOnRecordClickListener(LoginViewFragment.this);

        mAccountName.setHint("账号");

        mAccountName.setInputType(InputType.TYPE_CLASS_TEXT);


        View userImgView1 = view.findViewById(MResources.getId(getActivity(), "l_frg_login_account_type_userImg"));

        mAccountName.setAnchorView(userImgView1);

        mPassword = (EditText) view.findViewById(MResources.resourceId(getActivity(), "l_frg_login_account_type_psw", "id"));

        mPassword.setText("");

        mForgetPsw = (TextView) view.findViewById(MResources.getId(getActivity(), "l_frg_login_account_type_forget_psw"));

        mForgetPsw.setOnClickListener(LoginViewFragment.this);

        mAccountLoginTypeLayout = (LinearLayout) view.findViewById(MResources.getId(getActivity(), "l_frg_login_account_login_layout"));

        mLoginType = (TextView) view.findViewById(MResources.getId(getActivity(), "l_frg_login_login_type"));

        mFastRegister = (LinearLayout) view.findViewById(MResources.getId(getActivity(), "l_frg_login_fast_register"));

        mFastRegister.setOnClickListener(LoginViewFragment.this);

        mEnterGame = (Button) view.findViewById(MResources.resourceId(getActivity(), "l_frg_login_enter_game", "id"));

        mEnterGame.setOnClickListener(LoginViewFragment.this);

        mSwitchLoginType = (Button) view.findViewById(MResources.resourceId(getActivity(), "l_frg_login_switch_login_type", "id"));

        mSwitchLoginType.setOnClickListener(LoginViewFragment.this);

        // Same id as mSwitchLoginType, so the label changes made through mLoginWay land on the
        // switch button.
        mLoginWay = (Button) view.findViewById(MResources.getId(getActivity(), "l_frg_login_switch_login_type"));

        // autoLogin runs last, after every view it writes to is bound.
        autoLogin();

        return view;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Stops the countdown so its ticks no longer write to mFetchVerifyCode after destruction.
        if (timer != null) {

            timer.cancel();

            timer = null;
        }

        if (messageContentObserver != null) {

            getActivity().getContentResolver().unregisterContentObserver(messageContentObserver);

            messageContentObserver = null;
        }

        presenter.unsubscribe();
    }

    @Override
    public void onPause() {

        super.onPause();

        // Dismissing and dropping the dialog makes a pending 350 ms message find it null and show
        // nothing; only a new onCreateView builds it again.
        if (autoDialog != null && autoDialog.isShowing()) {

            autoDialog.dismiss();

        }
        autoDialog = null;

    }

    @Override
    public void onPhoneRecordClick(String phoneRecord, String codeRecord) {

        // A chosen record fills both the number and its saved code.
        mPhoneNum.setText(phoneRecord);

        mVerifyCode.setText(codeRecord);
    }


    @Override
    public void onRecordClick(String accountRecord, String pswRecord) {

        mAccountName.setText(accountRecord);

        mPassword.setText(pswRecord);
    }

    @Override
    public void onResume() {

        super.onResume();

        presenter.subscribe();
    }

    @Override
    public void setAutoFillMessage(String message) {

        LLog.e("autoFillMessage   短信验证码已获取");

        // SMS codes are written only in phone mode, so an SMS arriving in account mode leaves the
        // hidden code field untouched.
        if (AppConfig.isPhoneLoginType) {

            mVerifyCode.setText(message);
        }

    }


    @Override
    public void setPresenter(LoginViewContract.Presenter presenter) {

        this.presenter = presenter;
    }

    /**
     * Countdown on a TextView: each tick shows the whole seconds left and disables clicks, and
     * onFinish restores the label and clicks.
     */
    public static class LTimer extends CountDownTimer {

        private TextView verifyButton;

        public LTimer(TextView v, long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);

            verifyButton = v;
        }

        @Override
        public void onFinish() {

            verifyButton.setText("获取验证码");

            verifyButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the fraction: 59 400 ms left shows "(59)".
            verifyButton.setText("(" + millisUntilFinished / 1000 + ")正在发送");

            // Clickability is set false on every tick, so clicks stay blocked for the whole
            // countdown.
            verifyButton.setClickable(false);
        }
    }
}
