/*
 * Registration screen backed by an AccountRegisterPresenter. Each time the view is created it
 * fills the fields with a generated account name and password. It also binds the service-agreement
 * and privacy-statement links in the tip text. A register click is checked against
 * GlobalConfig.canRegister and local rules before presenter.register runs. On success the
 * credentials are saved and a callback is chained, in the same way as the login screen.
 */
package com.EldaLio.module.login.fragment2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.login.contract.register.AccountRegisterPresenter;
import com.EldaLio.module.login.contract.register.AccountRegisterView;
import com.EldaLio.module.login.presenter.AccountRegisterPresenterImpl;
import com.EldaLio.utils.AgreementTextHelper;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.PatchFileUtil;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.AccountPopupEditText;
import com.EldaLio.wight.ClearEditText;

import java.security.SecureRandom;

public class AccountRegisterFragment extends BaseAccountFragment implements View.OnClickListener, AccountRegisterView, AccountPopupEditText.RecordClickCallback {
    private FrameLayout backLayout;
    private FrameLayout randomButton;
    private ClearEditText accountNameInput;
    private ClearEditText passwordInput;
    private TextView registerButton;
    private TextView tipView;
    private View contentView;

    private AccountRegisterPresenter presenter;
    /**
     * Captured when register is clicked and reused in onRegisterSuccess to save exactly what was
     * submitted.
     */
    String accountName;
    String password;

    public AccountRegisterFragment() {
        // The presenter made here is discarded. The field is assigned only when setPresenter is
        // called, which the later presenter calls need.
        new AccountRegisterPresenterImpl(this);
    }

    /**
     * Builds a string of count digits by concatenation. Each digit comes from
     * SecureRandom.nextInt(10). A count of 0 gives an empty string.
     */
    private String generateRandomDigits(int count){
        SecureRandom random = new SecureRandom();
        String digits="";
        for(int i=0;i<count;i++)
        {
            digits+=random.nextInt(10);
        }
        return digits;
    }
    private void fillRandomAccount(){
        String account = "ok";
        // substring(2) drops the first two digits of the millisecond clock. With a 13-digit value,
        // 11 digits remain, so the name is "ok" followed by 11 time digits and then 3 random
        // digits: 16 characters.
        account+= String.valueOf(System.currentTimeMillis()).substring(2);
        account += generateRandomDigits(3);
        accountNameInput.setText(account);
        // The generated password is 10 digits, which passes the 6-character minimum checked on
        // register.
        passwordInput.setText(generateRandomDigits(10));
    }

    @Override
    public void onRegisterSuccess(LoginResult loginResult) {
        // Asks for storage permission first, then saves the credentials and passes the login
        // result on through the callback after the save.
        PatchFileUtil.requestStoragePermission(getActivity());
        LocalUserStore.updateSavedUserPassword(getActivity(), accountName, password);
        LocalUserStore.afterSave(getActivity(), new AccountRegisterCallback(this, loginResult));
    }

    public void attachPresenter(AccountRegisterPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onRegisterError(String msg) {
        ToastUtils.showToastOnUiThread(getActivity(), msg);
    }

    @Override
    public void setPresenter(Object object) {
        this.attachPresenter((AccountRegisterPresenter)object);
    }

    /**
     * Fills both inputs from a chosen saved record, just as the login screen does.
     */
    @Override
    public void onRecordSelected(String account, String password) {
        accountNameInput.setText(account);
        passwordInput.setText(password);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Back is checked first so it still works when registration is closed. Every other click,
        // including the random button, only shows the closed message while canRegister is false.
        if (viewId == ResourceUtils.getResourceId(getActivity(), "k_account_register_back", "id")) {
            getFragmentManager().popBackStack();
        }
        else if (!GlobalConfig.canRegister){
            ToastUtils.showToastOnUiThread(getActivity(), GlobalConfig.registerClosedMessage);
        }
        else if (viewId == ResourceUtils.getResourceId(getActivity(), "k_account_register_now", "id")) {
            accountName = accountNameInput.getText().toString();
            password = passwordInput.getText().toString();
            // The checks run in order: empty account, empty password, then a password shorter than
            // 6. Only the first failure is shown.
            if(TextUtils.isEmpty(accountName)){
                ToastUtils.showToastOnUiThread(getActivity(), "请输入账号");
                return;
            }
            if(TextUtils.isEmpty(password)){
                ToastUtils.showToastOnUiThread(getActivity(), "请输入密码");
                return;
            }
            if(password.length() < 6){
                ToastUtils.showToastOnUiThread(getActivity(), "密码不能少于6位数");
                return;
            }
            presenter.register(getActivity(), accountName, password);
        } else if (viewId == ResourceUtils.getResourceId(getActivity(), "k_account_register_random", "id")) {
            fillRandomAccount();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "l_frg_login_account_register_k","layout"),container,false);
        backLayout = (FrameLayout) contentView.findViewById(
                ResourceUtils.getIdResId(getActivity(), "k_account_register_back")
        );
        randomButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_account_register_random"));
        accountNameInput = (ClearEditText) contentView.findViewById(
                ResourceUtils.getIdResId(getActivity(), "k_account_register_account_name")
        );
        passwordInput = (ClearEditText) contentView.findViewById(
                ResourceUtils.getIdResId(getActivity(), "k_account_register_psw")
        );
        registerButton = (TextView) contentView.findViewById(
                ResourceUtils.getIdResId(getActivity(), "k_account_register_now")
        );
        tipView = (TextView) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"k_account_register_tip"));
        backLayout.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // The two label strings are the visible link texts in the tip, and each gets its own click
        // listener, passed this fragment.
        AgreementTextHelper.getInstance().bindProtocolLinks(tipView, "服务协议", new ServiceProtocolListener(this), "隐私声明", new PrivacyStatementListener(this));
        // Runs on every view creation, so coming back to this screen replaces anything typed
        // before with a fresh generated account.
        fillRandomAccount();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }
}
