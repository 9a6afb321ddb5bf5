/*
 * Lets a user get an account in one tap: when the view is created, the username and password
 * fields are filled with generated values. The login button sends the pair, after length checks,
 * to OneKeyLoginViewPresenter, which answers with loginFail or loginSuccess. On success the
 * credentials are saved, the activity is finished and the result is sent through LSDK. The
 * presenter is subscribed in onResume and unsubscribed in onDestroy.
 */
package com.EldaLio.module.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.login.contract.OneKeyLoginViewContract;
import com.EldaLio.module.login.fragment2.AccountLoginCallback;
import com.EldaLio.module.login.presenter.OneKeyLoginViewPresenter;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SaveFileToDisk;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.TextViewUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.WebDialog;

import java.security.SecureRandom;

public class OneKeyLoginViewFragment extends BackBaseFragment implements View.OnClickListener,OneKeyLoginViewContract.View {
    private OneKeyLoginViewContract.Presenter presenter;
    private EditText userNameET, passwordET;
    private Button changeBtn,oneKeyLoginBtn ;
    private ImageButton goBackImgBtn;
    private TextView mTvTip;
    /**
     * Holds the agreement or privacy dialog that is showing; the dialog's own button listener
     * dismisses it and sets this back to null.
     */
    WebDialog webDialog = null;

    public OneKeyLoginViewFragment() {
        // The presenter's constructor calls setPresenter(this), which assigns this same instance
        // again.
        presenter = new OneKeyLoginViewPresenter(this);
    }

    /**
     * Stops with a toast when stringIsEmpty flags a trimmed field, or when either value is shorter
     * than 6 characters; for example, a 5-character password never reaches the presenter.
     */
    private void OneKeyLogin(){
        String userName = userNameET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        if (stringIsEmpty(userName,"用户名不能为空")) return;
        if (stringIsEmpty(password,"密码不能为空")) return;
        if (userName.length() <6 || password.length() <6) {
            Toast.makeText(getActivity(), "账号密码需6~20位长度", Toast.LENGTH_LONG).show();
            return ;
        }
        presenter.OneKeyLogin(getActivity(), userName, password);
    }

    /**
     * Appends length digits as text, each 0-9 from SecureRandom, so leading zeros stay; for
     * example, length 3 may give "047", and length 0 gives an empty string.
     */
    private String randomString(int length) {
        SecureRandom random = new SecureRandom();
        String digits = new String();
        for (int j = 0; j < length; j++) {
            int digit = random.nextInt(10);
            digits = digits + digit;
        }
        return digits;
    }

    private void randomUserName(){
        // The name is "cy", then the millisecond count minus its first two digits, then three
        // random digits; for example, 1234567890123 gives "cy34567890123" plus something like
        // "581", 16 characters in all. This name and the 10-digit password both pass the
        // 6-character check.
        String userName = "cy"+String.valueOf(System.currentTimeMillis()).substring(2)+randomString(3);
        userNameET.setText(userName);
        passwordET.setText(randomString(10));

    }
    @Override
    public void loginFail(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loginSuccess(LoginResult loginDao) {
        SharedPreUtil.saveLoginAccount(getActivity(), loginDao.getUserName(), loginDao.getPassword());
        new ToastUtil(getActivity()).showWelcomeView(loginDao.getUserName() + " , 欢迎回来 ", 0);
        SaveFileToDisk.saveCurrentImage(getActivity());
        getActivity().finish();
        AppConfig.isPhoneLoginType =false;
        SharedPreUtil.saveBoolean(getActivity(), "isPhoneLogin", false);
        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
        LocalUserStore.afterSave(getActivity(), new AccountLoginCallback(this, new LoginUser(loginDao.getUserName(), loginDao.getPassword(), LoginUser.LoginType.ACCOUNT_PWD), loginDao));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResources.resourceId(getActivity(), "goBackImgBtn", "id")) {
            getFragmentManager().popBackStack();
        }else if(id == MResources.resourceId(getActivity(), "changeBtn", "id")){
            randomUserName();
        }else if (id == MResources.resourceId(getActivity(), "oneKeyLoginBtn", "id")) {
            OneKeyLogin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View loginView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_onekeyview", "layout"), container, false);
        goBackImgBtn = (ImageButton) loginView.findViewById(MResources.resourceId(getActivity(), "goBackImgBtn", "id"));
        changeBtn = (Button) loginView.findViewById(MResources.resourceId(getActivity(), "changeBtn", "id"));
        oneKeyLoginBtn = (Button) loginView.findViewById(MResources.resourceId(getActivity(), "oneKeyLoginBtn", "id"));
        userNameET = (EditText) loginView.findViewById(MResources.resourceId(getActivity(), "userNameET", "id"));
        passwordET = (EditText) loginView.findViewById(MResources.resourceId(getActivity(), "passwordET", "id"));

        goBackImgBtn.setOnClickListener(this);
        changeBtn.setOnClickListener(this);
        oneKeyLoginBtn.setOnClickListener(this);
        // This runs on every view creation, so each visit shows a fresh pair.
        randomUserName();

        mTvTip = (TextView) loginView.findViewById(MResources.getId(getActivity(), "tipTV"));
        // Makes the two named phrases in the tip clickable; each one opens a WebDialog with the
        // matching AppConfig value.
        TextViewUtil.getInstance().setPartOnClickListener(mTvTip, "服务协议", new TextViewUtil.PartOnClickListener() {
            @Override
            public void partOnClick(View widget) {
                webDialog = new WebDialog(getActivity(), "服务协议", AppConfig.AGREEMENT, new WebDialog.WebDialogListener() {
                    @Override
                    public void onClick(WebDialog dialog, View v) {
                        webDialog.dismiss();
                        webDialog = null;
                    }
                });
                webDialog.show();
            }
        }, "隐私声明", new TextViewUtil.PartOnClickListener() {
            @Override
            public void partOnClick(View widget) {
                webDialog = new WebDialog(getActivity(), "隐私声明", AppConfig.PRIVACY, new WebDialog.WebDialogListener() {
                    @Override
                    public void onClick(WebDialog dialog, View v) {
                        webDialog.dismiss();
                        webDialog = null;
                    }
                });
                webDialog.show();
            }
        });
        return loginView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's subscriptions here keeps replies to pending requests from
        // reaching this destroyed fragment.
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void setPresenter(OneKeyLoginViewContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
