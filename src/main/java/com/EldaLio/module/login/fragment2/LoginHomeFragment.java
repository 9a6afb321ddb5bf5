/*
 * Shows the first login screen with fast-game, phone and account buttons, and tries an automatic
 * re-login with the most recently saved account. onCreate hides fast game when no device id is
 * available. onCreateView wires the buttons, shows the back button only for an isShowBack
 * argument, and, when storage permission is held, loads the saved accounts, hides the screen and
 * builds an AutoLoginDialog. Presenter results return through onLoginResult, which picks between
 * proceedLogin and a bind reminder using preference counters. Their keys and limit are public
 * statics also read by AccountSwitchFragment. onLoginError sends the user to AccountPhoneActivity
 * and makes the screen visible again.
 */
package com.EldaLio.module.login.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.BaseFragment;
import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.contract.LoginContract;
import com.EldaLio.module.login.presenter.LoginHomePresenter;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.DeviceUtils;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.PermissionUtils;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.SpUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.AutoLoginDialog;

import java.util.Collections;
import java.util.List;

public class LoginHomeFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView {

    private FrameLayout backButtonView;
    private LinearLayout fastGameButton, phoneLoginButton, accountLoginButton;

    private String deviceId;
    /**
     * Blocks repeated fast-game taps. It is set on the tap and cleared by onLoginResult and
     * onLoginError.
     */
    boolean fastLoginBusy = false;
    private LoginHomePresenter loginHomePresenter = new LoginHomePresenter(this);

    LoginContract.Presenter presenter;
    /**
     * The auto-login dialog built by showLoginDialog. It is dismissed and nulled on a login result
     * only when showing and the fragment is attached.
     */
    AutoLoginDialog loadingDialog;
    /**
     * Starts true and is set false by loadSavedAccount. Together with hasBoundPhone it decides
     * whether a fast login shows the cancellable bind dialog.
     */
    boolean autoLoginEnabled = true;
    String accountName;
    String password;
    LoginUser.LoginType loginType;
    /**
     * Set false by loadSavedAccount. When false, the already-bound callbacks skip their tip dialog
     * and call proceedLogin directly.
     */
    boolean hasBoundPhone;
    private View rootView;

    /**
     * Set in onCreate when the device id is empty, and applied in onCreateView by hiding the
     * fast-game button.
     */
    private boolean fastLoginHidden;

    // the bind reminder is shown once a login counter reaches this value
    public static int maxLoginAttempts = 9;
    /**
     * Preference keys for the fast-login and account-login counters. AccountSwitchFragment uses
     * the same keys, so both screens share one count.
     */
    public static String loginCountKey = "loginCount";
    public static String accountLoginCountKey = "AccountLoginCount";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = new DeviceUtils().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            fastLoginHidden = true;
        }
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE, no saved account is loaded and the screen stays visible with
     * its buttons.
     */
    private void checkStoragePermission() {
        if (PermissionUtils.checkPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadSavedAccount();
        }
    }

    private void showBindPhoneDialog(final LoginResult result, boolean cancel) {
        DialogUtils.showConfirmDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new LoginHomeBindPhoneListener(this, result), "绑定手机", "取消", cancel);
    }

    /**
     * A null or empty saved list leaves the screen as is. Otherwise the view is hidden and the
     * list reversed, so the last stored entry is tried: for [A, B, C] it picks C. A null entry
     * there brings the screen back.
     */
    private void loadSavedAccount() {
        if (!GlobalConfig.isLogin) {
            ToastUtils.show(getActivity(), GlobalConfig.simulatorMsg);
        } else {
            List<LoginUser> accounts = SpUtils.getLoginUsers();
            if (accounts != null && accounts.size() > 0) {
                rootView.setVisibility(View.GONE);
                Collections.reverse(accounts);
                LoginUser loginUser = accounts.get(0);
                if (loginUser == null) {
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    loginType = loginUser.getType();
                    accountName = loginUser.getName();
                    password = loginUser.getPsw();
                    hasBoundPhone = false;
                    autoLoginEnabled = false;
                    showLoginDialog();
                }
            }
        }
    }

    /**
     * Offers binding a phone or continuing with fast game, with LoginHomeFastGameListener handling
     * both buttons.
     */
    private void showFastLoginDialog(final LoginResult result, boolean cancel) {
        DialogUtils.showConfirmDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new LoginHomeFastGameListener(this, result), "绑定手机", "快速游戏", cancel);
    }

    private void showLoginDialog() {
        // A detached fragment cannot host the dialog, so the screen is made visible again and
        // auto-login is skipped.
        if (getActivity() == null) {
            rootView.setVisibility(View.VISIBLE);
            return;
        }
        // The dialog is themed by a style resolved by name and shows the account name being logged
        // in.
        loadingDialog = new AutoLoginDialog(getActivity(), ResourceUtils.getIdentifier(getActivity(), "OkGame_Dialog_theme", "style"), accountName, new LoginHomeDialogListener(this));
        if (GlobalConfig.autoLoginEnabled) {
            // Auto-login runs through a callback posted 200 ms later; when the server turned auto
            // login off the dialog is created but the screen is shown again instead.
            Handler handler = new Handler(new LoginHomeAutoLoginCallback(this));
            handler.sendEmptyMessageDelayed(0, 200);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }


    final void proceedLogin(final LoginResult result) {
        // For fast login, the account name is refreshed from the result, login name first, then
        // account. If both are empty the login stops with a toast before the callback.
        if (loginType == LoginUser.LoginType.FAST_LOGIN) {
            if (!TextUtils.isEmpty(result.getLoginName())) {
                this.accountName = result.getLoginName();
            } else if (!TextUtils.isEmpty(result.getAccount())) {
                this.accountName = result.getAccount();
            } else {
                ToastUtils.show(getActivity(), "登录失败，请重新登录");
                return;
            }
        }
        SpUtils.runWithPermission(getActivity(), new LoginHomeLoginCallback(this, result));
    }

    @Override
    public void onLoginResult(LoginResult result) {
        // The busy flag is cleared first, so fast game can be tapped again whatever happens below.
        fastLoginBusy = false;
        if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // If the result carries neither a login name nor an account, the flow stops here with a
        // toast, before any counter changes.
        if (!TextUtils.isEmpty(result.getLoginName())) {
            this.accountName = result.getLoginName();
        } else if (!TextUtils.isEmpty(result.getAccount())) {
            this.accountName = result.getAccount();
        } else {
            ToastUtils.show(getActivity(), "找不到账号，请重新打开游戏或切换其他账号登录");
            return;
        }
        this.password = result.getPassword();

        // A fast login with hasBoundPhone and autoLoginEnabled both true shows a cancellable bind
        // dialog and skips the counter.
        if (loginType == LoginUser.LoginType.FAST_LOGIN && hasBoundPhone && autoLoginEnabled) {
            showFastLoginDialog(result, true);
        } else {
            if (loginType == LoginUser.LoginType.FAST_LOGIN) {//快速登录
                // Counted from the value read before the increment: stored 0 to 8 proceed. The
                // tenth fast login reads 9, resets the count to 0 and shows a non-cancellable bind
                // dialog.
                int loginCount = SpUtils.getInt(LApplication.getAppContext(), loginCountKey, 0);
                SpUtils.putInt(LApplication.getAppContext(), loginCountKey, loginCount + 1);
                if (loginCount >= maxLoginAttempts) {
                    SpUtils.putInt(LApplication.getAppContext(), loginCountKey, 0);
                    if (getActivity() != null) {
                        showFastLoginDialog(result, false);
                    }
                } else {
                    proceedLogin(result);
                }

            } else {
                // A bind status of 0 logs in directly. Any other status counts under
                // accountLoginCountKey with the same limit.
                if (result.getBindStatus() == 0) {
                    proceedLogin(result);
                } else {

                    int loginCount = SpUtils.getInt(LApplication.getAppContext(), accountLoginCountKey, 0);
                    SpUtils.putInt(LApplication.getAppContext(), accountLoginCountKey, loginCount + 1);
                    if (loginCount >= maxLoginAttempts) {
                        SpUtils.putInt(LApplication.getAppContext(), accountLoginCountKey, 0);
                        // When detached, the counter is reset but neither the dialog nor the login
                        // runs.
                        if (getActivity() != null) {
                            showBindPhoneDialog(result, false);
                        }
                    } else {
                        proceedLogin(result);
                    }
                }
            }
        }
    }


    public void bindPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoginError(String msg) {
        fastLoginBusy = false;
        ToastUtils.show(getActivity(), msg);
        // Phone-code logins go to page 2 and every other type to page 3, prefilled with the
        // account name. The hidden screen is shown again and the auto-login dialog dismissed.
        if (loginType == LoginUser.LoginType.PHONE_CODE) {
            Intent it = new Intent(getActivity(), AccountPhoneActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra(AccountPhoneActivity.SHOW_PAGW, 2);
            if (!TextUtils.isEmpty(accountName)) {
                it.putExtra(AccountPhoneActivity.PASS_TEXT, accountName);
            }
            getActivity().startActivity(it);
            rootView.setVisibility(View.VISIBLE);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } else {
            Intent it = new Intent(getActivity(), AccountPhoneActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra(AccountPhoneActivity.SHOW_PAGW, 3);
            if (!TextUtils.isEmpty(accountName)) {
                it.putExtra(AccountPhoneActivity.PASS_TEXT, accountName);
            }
            getActivity().startActivity(it);
            rootView.setVisibility(View.VISIBLE);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onPhoneAlreadyBound(LoginResult result) {
        // The screen is shown and the loading dialog hidden first, so the tip dialog has a visible
        // screen behind it.
        rootView.setVisibility(View.VISIBLE);
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        // With hasBoundPhone false the screen is hidden again and the login proceeds without the
        // tip.
        if (!hasBoundPhone) {
            rootView.setVisibility(View.GONE);
            proceedLogin(result);
        } else {
            DialogUtils.showTipDialog(getActivity(), "您已绑定手机，请使用手机登录", new LoginHomePhoneBoundListener(this, result), "确定");
        }
    }

    @Override
    public void onAccountAlreadyBound(LoginResult result) {
        rootView.setVisibility(View.VISIBLE);
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        // Same rule as onPhoneAlreadyBound, with the account-bound message and listener.
        if (!hasBoundPhone) {
            rootView.setVisibility(View.GONE);
            proceedLogin(result);
        } else {
            DialogUtils.showTipDialog(getActivity(), "您已绑定账号，请使用账号登录", new LoginHomeAccountBoundListener(this, result), "确定");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back pops the back stack without the isLogin check, so it works even when login is
        // disabled.
        if (id == ResourceUtils.getIdentifier(getActivity(), "k_frg_login_first_back", "id")) {
            getFragmentManager().popBackStack();
        } else {
            // Every other button is refused with GlobalConfig.simulatorMsg while
            // GlobalConfig.isLogin is false.
            if (!GlobalConfig.isLogin) {
                ToastUtils.show(getActivity(), GlobalConfig.simulatorMsg);
                return;
            }
            if (id == ResourceUtils.getIdentifier(getActivity(), "k_frg_login_first_fast_game", "id")) {//快速登录
                if (fastLoginBusy) {
                    Log.i("重复点击登录", " ==== return ");
                    return;
                }
                // The flag is raised before the confirm dialog, and
                // LoginHomeFastLoginConfirmListener takes over from there.
                fastLoginBusy = true;
                DialogUtils.showConfirmDialog(getActivity(), GlobalConfig.fastLoginTip, new LoginHomeFastLoginConfirmListener(this), "确定", "取消", false);
            } else if (id == ResourceUtils.getIdentifier(getActivity(), "k_frg_login_first_phone_login", "id")) {
                //手机登录
                Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Page 2 and page 3 are the same pages onLoginError opens for phone and account
                // logins.
                intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 2);
                getActivity().startActivity(intent);
            } else if (id == ResourceUtils.getIdentifier(getActivity(), "k_frg_login_first_account_login", "id")) {
                //账号登录
                Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 3);
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name through ResourceUtils, so the layout must keep
        // these names.
        rootView = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "l_frg_login_first_k", "layout"), container, false);
        fastGameButton = (LinearLayout) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "k_frg_login_first_fast_game"));
        phoneLoginButton = (LinearLayout) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "k_frg_login_first_phone_login"));
        accountLoginButton = (LinearLayout) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "k_frg_login_first_account_login"));
        backButtonView = (FrameLayout) rootView.findViewById(ResourceUtils.getViewId(getActivity(), "k_frg_login_first_back"));
        fastGameButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);
        backButtonView.setOnClickListener(this);

        if (fastLoginHidden) {
            fastGameButton.setVisibility(View.GONE);
        }

        // The back button is shown only when the isShowBack argument is true. A missing argument
        // or bundle hides it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getBoolean("isShowBack")) {
                backButtonView.setVisibility(View.VISIBLE);
            } else {
                backButtonView.setVisibility(View.GONE);
            }
        } else {
            backButtonView.setVisibility(View.GONE);
        }

        // This runs after inflation because loadSavedAccount and showLoginDialog change rootView's
        // visibility.
        checkStoragePermission();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unlike AccountSwitchFragment, the presenter is null-checked here. An open auto-login
        // dialog is dismissed as well.
        if (presenter != null) {
            presenter.destroy();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (loginHomePresenter != null) {
            loginHomePresenter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the presenter each time the fragment resumes. bindPresenter must have run before
        // then.
        presenter.start();
    }

    @Override
    public void setPresenter(Object presenter) {
        // Any object that is not a LoginContract.Presenter makes this cast throw
        // ClassCastException.
        bindPresenter((LoginContract.Presenter) presenter);
    }
}
