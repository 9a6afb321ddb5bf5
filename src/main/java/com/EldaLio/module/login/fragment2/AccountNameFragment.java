/*
 * Account-and-password login screen backed by an AccountLoginPresenter. Clicks on the login button
 * are validated and then passed to the presenter, with a flag that allows only one request in
 * flight. The presenter's onLoginSuccess or onLoginError clears that flag. On success the typed
 * credentials are saved and a callback runs after the save. The account field can offer saved
 * records, and picking one fills both fields through onRecordSelected. Arguments read in onStart
 * can prefill the account name and decide whether "back" pops the stack or finishes the activity.
 */
package com.EldaLio.module.login.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.login.contract.accountlogin.AccountLoginPresenter;
import com.EldaLio.module.login.contract.accountlogin.AccountLoginView;
import com.EldaLio.module.login.presenter.AccountLoginPresenterImpl;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.AccountPopupEditText;
import com.EldaLio.wight.ClearEditText;

public class AccountNameFragment extends BaseAccountFragment implements View.OnClickListener, AccountLoginView, AccountPopupEditText.RecordClickCallback {
    public static final String KEY_USE_ACCOUNT_NAME = "use_account_name";
    public static final String KEY_CAN_BACK_STACK = "canBackStack";

    private FrameLayout backLayout;
    private View userImage;
    private TextView loginButton;
    private TextView registerButton;
    private TextView forgetPasswordButton;
    private ClearEditText passwordInput;
    private AccountPopupEditText accountInput;
    private View contentView;

    //Account Login
    private AccountLoginPresenter presenter;
    /**
     * Read from the arguments in onStart. It stays false when no arguments are given, so back then
     * finishes the activity.
     */
    private boolean canBackStack;
    /**
     * Captured when login is clicked and reused in onLoginSuccess, so the saved credentials are
     * the ones sent even if the fields change while the request runs.
     */
    String accountName;
    String password;
    /**
     * Set before presenter.login and cleared by either result callback. While it is true, further
     * login clicks are ignored.
     */
    private boolean loginInProgress = false;

    public AccountNameFragment() {
        // The presenter made here is not kept. The field is set only through setPresenter, which
        // the subscribe and unsubscribe calls rely on.
        new AccountLoginPresenterImpl(this);
    }

    @Override
    public void onLoginSuccess(LoginResult loginResult) {
        loginInProgress = false;
        // The password is saved first, then afterSave receives the callback that carries
        // loginResult for the next step.
        LocalUserStore.updateSavedUserPassword(getActivity(), accountName, password);
        LocalUserStore.afterSave(getActivity(), new AccountLoginCallback(this, loginResult));
    }

    public void attachPresenter(AccountLoginPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onLoginError(String msg) {
        loginInProgress = false;
        ToastUtils.showToastOnUiThread(getActivity(), msg);
    }

    @Override
    public void setPresenter(Object object) {
        this.attachPresenter((AccountLoginPresenter)object);
    }

    @Override
    public void onRecordSelected(String accountName, String password) {
        accountInput.setText(accountName);
        passwordInput.setText(password);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Checks run in order: empty account, then empty password, then a password shorter than 6.
        // For example, "abc12" stops at the length check and no request is made.
        if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_login_account_pwd_login", "id")) {
            if (loginInProgress) return;
            accountName = accountInput.getText().toString();
            password = passwordInput.getText().toString();
            if(TextUtils.isEmpty(accountName)){
                ToastUtils.showToastOnUiThread(getActivity(), "请输入账号");
                return;
            }
            if(TextUtils.isEmpty(password)){
                ToastUtils.showToastOnUiThread(getActivity(), "请输入密码");
                return;
            }
            else if(password.length() <6){
                ToastUtils.showToastOnUiThread(getActivity(), "密码需6~20位长度");
                return;
            }
            if(!loginInProgress) {
                loginInProgress = true;
                presenter.login(getActivity(), accountName, password);
            }
        } else if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_login_account_pwd_register", "id")) {
            AccountRegisterFragment accountRegisterFragment = new AccountRegisterFragment();
            replaceFragmentToActivity(accountRegisterFragment, true);
        } else if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_login_account_pwd_back", "id")) {
            // Pops back only when the caller allowed it through KEY_CAN_BACK_STACK. Otherwise the
            // whole activity is closed, if it is still attached.
            if(canBackStack){
                popStack();
            }
            else if(getActivity() != null){
                getActivity().finish();
            }
        } else if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_login_account_pwd_forget_password", "id")) {
            // Opens a new BaseAccountActivity with showingType 4 instead of replacing this
            // fragment. The NEW_TASK flag is added, and the transition animation is turned off
            // with overridePendingTransition(0, 0).
            Intent intent=new Intent(getActivity(), BaseAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showingType", 4);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0,0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "l_frg_login_account_pwd_k", "layout"),container,false);
        backLayout = (FrameLayout) contentView.findViewById(
                ResourceUtils.getIdResId(getActivity(), "k_frg_login_account_pwd_back")
        );
        userImage = contentView.findViewById(
                ResourceUtils.getIdResId(getActivity(), "k_frg_login_account_pwd_userImg")
        );
        accountInput = (AccountPopupEditText) contentView.findViewById(
                ResourceUtils.getIdResId(getActivity(), "k_frg_login_account_pwd_account_input")
        );
        accountInput.setHint("请输入账号");
        // The user image view is given as the anchor for the account field's record popup.
        accountInput.setAnchorView(userImage);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        accountInput.setOnRecordClickListener(this);
        passwordInput = (ClearEditText) contentView.findViewById(
                ResourceUtils.getIdResId(getActivity(), "k_frg_login_account_pwd_password_input")
        );
        loginButton = (TextView) contentView.findViewById(
                ResourceUtils.getIdResId(getActivity(), "k_frg_login_account_pwd_login")
        );
        registerButton = (TextView) contentView.findViewById(
                ResourceUtils.getIdResId(getActivity(), "k_frg_login_account_pwd_register")
        );
        forgetPasswordButton = (TextView)contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"k_frg_login_account_pwd_forget_password"));
        backLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        TextPaint textPaint = forgetPasswordButton.getPaint();
        // setFlags replaces all existing paint flags with the underline flag alone, instead of
        // adding it to them.
        textPaint.setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        // Dropped so the destroyed fragment no longer holds the inflated view tree.
        if (contentView != null) {
            contentView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
        // Reloads the saved account records on each resume, so accounts saved elsewhere appear in
        // the popup.
        accountInput.loadRecords();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle arguments = getArguments();
        if(arguments != null){
            // An empty or missing name leaves whatever is already in the field.
            String name = arguments.getString(KEY_USE_ACCOUNT_NAME);
            if(!TextUtils.isEmpty(name)){
                accountInput.setText(name);
            }
            canBackStack = arguments.getBoolean(KEY_CAN_BACK_STACK);
        }
        else{
            // Without arguments both fields are cleared on every start, which also removes a
            // password left from an earlier visit.
            accountInput.setText("");
            passwordInput.setText("");
        }
    }
}
