/*
 * Shows a picker of saved accounts that lets the user re-enter the game with a stored login or
 * switch to the main login screen. onCreateView fills userName, password and loginType from the
 * drop-down's last saved user, or failing that from UserManager's stored user, and a record click
 * in the drop-down overwrites them. The enter-game click passes them to the presenter bound
 * through setPresenter, chosen by login type. The presenter answers through onLoginResult,
 * onLoginError or the already-bound callbacks. On success, counters kept in shared preferences
 * under LoginHomeFragment's keys decide between an immediate proceedLogin and a bind reminder
 * dialog.
 */
package com.EldaLio.module.login.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.BaseFragment;
import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.contract.LoginContract;
import com.EldaLio.module.login.presenter.LoginHomePresenter;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.SpUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.SwitchAccountPopupEditText;

public class AccountSwitchFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView, SwitchAccountPopupEditText.OnRecordClickListener, SwitchAccountPopupEditText.OnDeleteUserListener {
    /**
     * Set only through setPresenter or bindPresenter, and used without a null check in onClick,
     * onResume and onDestroy, so it must be bound before the fragment resumes.
     */
    private LoginContract.Presenter presenter;
    SwitchAccountPopupEditText accountInput;
    private View avatarView;
    private TextView enterGameButton;
    private TextView otherAccountButton;
    View rootView;

    LoginHomePresenter accountPresenter = null;

    /**
     * The selected credentials: an empty userName or a null loginType makes the enter-game click
     * stop with a toast instead of calling the presenter.
     */
    String userName;
    String password;
    LoginUser.LoginType loginType;
    /**
     * Blocks repeated enter-game taps. It is cleared by onLoginResult, by onLoginError and by
     * every early return in onClick.
     */
    private boolean loginInProgress = false;

    public AccountSwitchFragment() {
        accountPresenter = new LoginHomePresenter(this);
    }


    /**
     * Both dialog helpers hand the fragment and the result to their listener, and pass cancel on
     * to the dialog; every call in this class passes false.
     */
    private void showBindPhoneDialog(final LoginResult result, boolean cancel) {
        DialogUtils.showConfirmDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new AccountSwitchBindPhoneListener(this, result), "绑定手机", "取消", cancel);
    }

    /**
     * Same message as showBindPhoneDialog, but it has its own listener and second button label,
     * and is used for the fast-login branch.
     */
    private void showBindAccountDialog(final LoginResult result, boolean cancel) {
        DialogUtils.showConfirmDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new AccountSwitchBindAccountListener(this, result), "绑定手机", "绑定账号", cancel);
    }

    /**
     * Final step of a successful login: the result goes to AccountSwitchLoginCallback through
     * SpUtils.runWithPermission.
     */
    final void proceedLogin(final LoginResult result) {
        SpUtils.runWithPermission(getActivity(), new AccountSwitchLoginCallback(this, result));
    }



    @Override
    public void onLoginResult(LoginResult result) {
        // The flag is cleared first, so a new tap is allowed whichever branch follows, including
        // the early return.
        loginInProgress = false;
        if (loginType == LoginUser.LoginType.FAST_LOGIN) {
            // The login name is preferred over the account. If both are empty the login stops with
            // a toast, before any counter is read or written.
            if (!TextUtils.isEmpty(result.getLoginName())) {
                userName = result.getLoginName();
                password = result.getPassword();
            } else if (!TextUtils.isEmpty(result.getAccount())) {
                userName = result.getAccount();
                password = result.getPassword();
            } else {
                ToastUtils.show(getActivity(), "登录失败，请重新登录");
                return;
            }
            // The check uses the value read before the increment. Starting from 0, logins one to
            // nine store 1 to 9 and proceed. The tenth reads 9 (9 >= 9), resets the counter to 0
            // and shows the dialog instead of logging in.
            int loginCount = SpUtils.getInt(LApplication.getAppContext(), LoginHomeFragment.loginCountKey, 0);
            SpUtils.putInt(LApplication.getAppContext(), LoginHomeFragment.loginCountKey, loginCount + 1);
            if (loginCount >= LoginHomeFragment.maxLoginAttempts) {
                SpUtils.putInt(LApplication.getAppContext(), LoginHomeFragment.loginCountKey, 0);
                // If the fragment is detached, neither the dialog nor proceedLogin runs, but the
                // counter has already been reset.
                if (getActivity() != null) {
                    showBindAccountDialog(result, false);
                }
            } else {
                proceedLogin(result);
            }
        } else {
            // A bind status of 0 skips the counter entirely. Any other status counts under
            // accountLoginCountKey, separately from the fast-login count.
            if (result.getBindStatus() == 0) {
                proceedLogin(result);
            } else {
                int loginCount = SpUtils.getInt(LApplication.getAppContext(), LoginHomeFragment.accountLoginCountKey, 0);
                SpUtils.putInt(LApplication.getAppContext(), LoginHomeFragment.accountLoginCountKey, loginCount + 1);
                if (loginCount >= LoginHomeFragment.maxLoginAttempts) {
                    SpUtils.putInt(LApplication.getAppContext(), LoginHomeFragment.accountLoginCountKey, 0);
                    if (getActivity() != null) {
                        showBindPhoneDialog(result, false);
                    }
                } else {
                    proceedLogin(result);
                }
            }
        }
    }


    public void bindPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRecordClick(LoginUser loginUser) {
        // A null record leaves the previous selection untouched and only shows a toast.
        if (loginUser != null) {
            userName = loginUser.getName();
            if (!TextUtils.isEmpty(userName)) {
                accountInput.setText(userName);
            }
            // Password and type are overwritten even when the name is empty and the input text is
            // left unchanged.
            password = loginUser.getPsw();
            loginType = loginUser.getType();
        } else {
            ToastUtils.show(getActivity(), "该账号已丢失，请重新登录!");
        }
    }

    @Override
    public void onLoginError(String msg) {
        loginInProgress = false;
        ToastUtils.show(getActivity(), msg);
        // Phone-code logins reopen AccountPhoneActivity on page 2. Every other type, including
        // fast login and null, goes to page 3. Each is prefilled with userName when one is set.
        if (loginType == LoginUser.LoginType.PHONE_CODE) {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 2);
            if (!TextUtils.isEmpty(userName)) {
                intent.putExtra(AccountPhoneActivity.PASS_TEXT, userName);
            }
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 3);
            if (!TextUtils.isEmpty(userName)) {
                intent.putExtra(AccountPhoneActivity.PASS_TEXT, userName);
            }
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onPhoneAlreadyBound(LoginResult result) {
        // The tip dialog's listener gets the result and decides what follows the confirm button.
        DialogUtils.showTipDialog(getActivity(), "您已绑定手机，请使用手机登录", new AccountSwitchPhoneBoundListener(this, result), "确定");
    }

    @Override
    public void onDeleteUser(LoginUser loginUser) {
        if (loginUser != null) {
            // Name and password are captured for the delete listener. A null record or a detached
            // fragment shows nothing.
            final String name = loginUser.getName();
            final String psw = loginUser.getPsw();
            if (getActivity() != null) {
                DialogUtils.showConfirmDialog(getActivity(), "确定要删除账号：\n\n" + name + "\n\n在本设备上的登录记录？\n（不会删除账号本身）", new AccountSwitchDeleteListener(this, name, psw), "删除", "取消", true);
            }
        }
    }

    @Override
    public void onAccountAlreadyBound(LoginResult result) {
        DialogUtils.showTipDialog(getActivity(), "您已绑定账号，请使用账号登录", new AccountSwitchAccountBoundListener(this, result), "确定");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are looked up by name at runtime through ResourceUtils, so the layout must keep
        // these exact id names.
        if (id == ResourceUtils.getIdentifier(getActivity().getApplicationContext(), "k_frg_login_account_switch_enter_game", "id")) {//进入游戏
            if (loginInProgress) {
                Log.i("重复点击登录", " ==== return ");
                return;
            }
            // The flag is raised before the checks, which is why each early return below lowers it
            // again.
            loginInProgress = true;
            if (!GlobalConfig.isLogin) {
                ToastUtils.show(getActivity(), GlobalConfig.simulatorMsg);
                loginInProgress = false;
                return;
            }
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.show(getActivity(), "请选择账号");
                loginInProgress = false;
                return;
            }
            if (loginType == null) {
                ToastUtils.show(getActivity(), "请使用其他账号登录");
                loginInProgress = false;
                return;
            }
            // Fast login ignores the stored name and password and relies on the presenter alone.
            switch (loginType) {
                case PHONE_CODE:
                    presenter.loginByPhone(getActivity(), userName, password);
                    break;
                case ACCOUNT_PWD:
                    presenter.loginByAccount(getActivity(), userName, password);
                    break;
                case FAST_LOGIN:
                    presenter.loginFast(getActivity());
                    break;
            }
        } else if (id == ResourceUtils.getIdentifier(getActivity(), "k_frg_login_account_switch_login_other_account", "id")) {//其他账号登录
            // isShowBack true makes LoginHomeFragment show its back button, so the user can pop
            // back to this picker.
            LoginHomeFragment fragment = new LoginHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowBack", true);
            fragment.setArguments(bundle);
            replaceFragmentToActivity(fragment, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and its views are resolved by name, like the click ids.
        rootView = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "l_frg_login_account_switch_k", "layout"), container, false);
        avatarView = rootView.findViewById(ResourceUtils.getViewId(getActivity(), "k_frg_login_account_switch_userImg"));
        accountInput = (SwitchAccountPopupEditText) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "k_frg_login_account_switch_account"));
        accountInput.setAnchorView(avatarView);
        accountInput.setHint("请选择账号");


        accountInput.setOnRecordClickListener(this);

        accountInput.setOnDeleteSwitchUser(this);
        enterGameButton = (TextView) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "k_frg_login_account_switch_enter_game"));
        otherAccountButton = (TextView) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "k_frg_login_account_switch_login_other_account"));
        enterGameButton.setOnClickListener(this);
        otherAccountButton.setOnClickListener(this);
        // The drop-down's last saved user wins. UserManager's record is only a fallback, and its
        // type comes from the isPhoneLogin preference: true gives PHONE_CODE, false or absent
        // gives ACCOUNT_PWD.
        LoginUser lastUser = accountInput.getLastLoginUser();
        if (lastUser != null) {
            userName = lastUser.getName();
            if (!TextUtils.isEmpty(userName)) {
                accountInput.setText(userName);
            }
            password = lastUser.getPsw();
            loginType = lastUser.getType();
        } else {
            User user = UserManager.getInstance().readUser();
            if (user != null) {
                userName = user.getUserName();
                password = user.getPwd();
                // With an empty stored name, loginType stays null, so a later enter-game tap stops
                // at the "use another account" toast.
                if (!TextUtils.isEmpty(userName)) {
                    if (SpUtils.getBoolean(getActivity(), "isPhoneLogin", false)) {
                        loginType = LoginUser.LoginType.PHONE_CODE;
                    } else {
                        loginType = LoginUser.LoginType.ACCOUNT_PWD;
                    }
                    accountInput.setText(userName);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the bound presenter; the local references are dropped after it.
        presenter.destroy();
        if (accountPresenter != null) {
            accountPresenter = null;
        }

        if (rootView != null) {
            rootView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is started and the drop-down list refreshed each time the fragment returns
        // to the foreground.
        presenter.start();
        accountInput.updateDropDown();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setPresenter(Object presenter) {
        // Any object that is not a LoginContract.Presenter makes this cast throw
        // ClassCastException.
        bindPresenter((LoginContract.Presenter) presenter);
    }
}
