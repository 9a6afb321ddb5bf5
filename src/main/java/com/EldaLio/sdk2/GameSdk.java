/*
 * Acts as the main-thread singleton that a game calls for SDK start-up, login, real-name
 * (anti-addiction) checks, payment, player-data reporting, sharing and activity lifecycle
 * forwarding. init checks the network and may ask for phone-state permission before calling
 * SdkInitializer.start. login shows the update and notice dialogs from the stored LoginConfig,
 * then opens the login or switch-account screen. When onLoginSuccess gets a result, it copies the
 * server flags into GlobalConfig and posts the login message through the main-looper handler. It
 * then goes to onRealNameSuccess or onNotRealName, which notify the callbacks and start or stop
 * MonitorPolling. State sits in static fields, in fields of the single instance and in
 * GlobalConfig statics.
 */
package com.EldaLio.sdk2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.bean.UpdateInfo;
import com.EldaLio.net.bean.LoginConfig;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.net.bean.NoticeInfo;
import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IPaymentCallback;
import com.EldaLio.common.IPhoneStateCallback;
import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.IRealNameCallbackAdapter;
import com.EldaLio.common.IShareCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.LApplication;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.ShakeSensorEventListener;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.sdkinit.NoticeDialog;
import com.EldaLio.module.sdkinit.SdkEventReporter;
import com.EldaLio.module.sdkinit.SdkInitializer;
import com.EldaLio.module.sdkinit.UpdateNoticeLogic2;
import com.EldaLio.module.point.PointManager;
import com.EldaLio.module.damep.DamePData;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ActivityStack;
import com.EldaLio.utils.UserSessionHolder;
import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ShakeDetector;
import com.EldaLio.utils.StatisticsHelper;
import com.EldaLio.utils.PermissionUtils;
import com.EldaLio.utils.ShareHelper;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.polling.MonitorPolling;
import com.EldaLio.utils.db.MonitorInitializer;
import com.EldaLio.wight.ExitDialog2;
import com.elsavia.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import java.util.List;

public class GameSdk {
    /**
     * Static, so all callers share it; startLogin replaces it with the listener from the latest
     * login call.
     */
    static LoginListener loginListener;
    /**
     * Set in onActivityCreate and used in onActivityDestroy to unregister shakeDetector; a later
     * create replaces the reference.
     */
    private static SensorManager sensorManager;
    public static InitListener initListener;

    /**
     * Bound to the main looper, so messages queued by the sendMessage variants are handled on the
     * UI thread whatever thread posts them.
     */
    public Handler handler = new SessionHandler(this, Looper.getMainLooper());
    /**
     * Last activity handed in by init, initWithAppIds, startLogin or pay; dialogs, toasts, point
     * tracking and the shake shortcut use it, and it is null before any of those calls.
     */
    public Activity currentActivity;
    /**
     * Set true by onLoginSuccess and not cleared anywhere in this class; gates submitExtraData,
     * the point resume in onActivityResume and the switch-account branch of startLogin.
     */
    static boolean loggedIn = false;
    /**
     * One-shot flag: showWelcomeView shows the overlay only while it is true and then resets it.
     */
    private static boolean showWelcome = false;
    IPaymentCallback paymentCallback;
    /**
     * When true and nobody is logged in, startLogin prefers the switch-account screen if saved
     * users exist.
     */
    boolean showSwitchAccount;
    private static GameSdk instance = null;
    private StatisticsHelper statisticsHelper;
    private ShareHelper shareHelper;
    /**
     * Built lazily by showExitDialog and set back to null on dismiss, so the next call rebuilds it
     * with that call's activity and listener.
     */
    ExitDialog2 exitDialog;
    /**
     * Supplied through setLoginConfig; while null, doLogin skips the update and notice steps and
     * opens the login screen directly.
     */
    private LoginConfig loginConfig = null;
    /**
     * This and loginResponse stay null until onLoginSuccess, and onAuthResult returns without
     * doing anything while either is null.
     */
    private LoginMessageInfo loginMessage = null;
    private LoginResult loginResponse = null;
    /**
     * Set by checkRealName and notified by onRealNameSuccess and onNotRealName.
     */
    private IRealNameCallbackAdapter realNameAdapter = null;
    /**
     * 0 after onRealNameSuccess, 1 after onNotRealName or a new login; starts at 1.
     */
    int realNameStatus = 1;
    /**
     * Last code passed to onRealNameSuccess; reset to -1 on each login and replayed to adapters by
     * checkRealName and queryRealName.
     */
    private int realNameCode = 1;
    /**
     * Age taken from the login result and passed in the three-argument realName callback.
     */
    private int realNameAge;
    /**
     * Created on first login and reused for later register reports.
     */
    private UserSessionHolder userSessionHolder;
    public static UserApiListenerInfo userApiListener;
    public static final int STATE_UNVERIFIED = 0;
    public static final int STATE_ADULT = 1;
    public static final int STATE_MINOR = 2;
    public static final int STATE_LIMITED = 3;
    public static final int STATE_VERIFIED = 4;
    public static final int STATE_ISSUE = 5;
    public static final int STATE_PENDING = 6;
    public static final int STATE_FAILED = 7;
    public static final int STATE_CANCELLED = 8;

    public static final int CODE_LOGIN_REQUEST = 1001;
    public static final int CODE_PAY_REQUEST = 1002;
    /**
     * Record which MonitorPolling run this class started: visitor polling while the user is
     * unverified, monitor polling after verification; both drive the same static start and stop
     * calls.
     */
    boolean visitorPollingActive = false;
    boolean monitorPollingActive = false;
    /**
     * Accelerometer listener registered in onActivityCreate and unregistered in onActivityDestroy.
     */
    private ShakeSensorEventListener shakeDetector;

    /**
     * 获取 GameSdk 单例。 必须在主线程调用。
     *
     * @return {@link GameSdk} 实例
     */
    public static GameSdk getInstance() {
        // Off the main thread this only prints a stack trace as a warning and still returns the
        // instance.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The OkGameSDK 必须在主线程调用");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Double-checked creation; whatever thread creates it, the handler field binds to the main
        // looper.
        if (instance == null) {
            synchronized (GameSdk.class) {
                if (instance == null) {
                    instance = new GameSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Applies a login result: resets real-name and polling state, copies the server flags into
     * GlobalConfig, saves the user, stores loginMessage and loginResponse, then settles the
     * real-name outcome. A null result does nothing. Any exception is printed and swallowed, so
     * the steps after the throwing one are skipped.
     */
    void onLoginSuccess(LoginResult result) {
        try {
            if (result != null) {
                // Finishes the activities ActivityStack tracks before the session state is set up.
                ActivityStack.finishAll();
                realNameAge = result.getAge();
                // A new login counts as unverified with code -1 until onRealNameSuccess records
                // the real code.
                realNameStatus = 1;
                realNameCode = -1;

                // Resetting the flags lets the next updateMonitorPolling or startVisitorPolling
                // call start polling again.
                visitorPollingActive = false;
                monitorPollingActive = false;

                // Server flags use 0 for yes: a realNameStatus of 0 sets isIDCard true, and any
                // other value sets it false. The account and phone blocks follow the same rule.
                if (result.getRealNameStatus() == 0) {
                    GlobalConfig.isIDCard = true;
                } else {
                    GlobalConfig.isIDCard = false;
                }

                if (result.getAccountStatus() == 0) {
                    GlobalConfig.isAccountVerified = true;
                } else {
                    GlobalConfig.isAccountVerified = false;
                }
                if (result.getBindPhoneStatus() == 0) {
                    GlobalConfig.isBindPhone = true;
                    GlobalConfig.userPhone = result.getPhone();
                } else {
                    GlobalConfig.isBindPhone = false;
                }


                // The saved name falls back to the account when the user name is empty; the login
                // message below uses the same fallback.
                if (!TextUtils.isEmpty(result.getUserName())) {
                    UserManager.getInstance().saveUser(result.getUserName(), result.getPassword(), result.getUserCode());
                } else {
                    UserManager.getInstance().saveUser(result.getAccount(), result.getPassword(), result.getUserCode());
                }
                // 静态赋值
                GlobalConfig.account = result.getAccount();
                GlobalConfig.userCode = result.getUserCode();
                GlobalConfig.password = result.getPassword();
                GlobalConfig.EncryptToken = result.getSessionKey();

                // Point tracking starts against currentActivity, which may be null if no activity
                // was passed in yet.
                PointManager.getInstance().onLogin(currentActivity);

                LoginMessageInfo messageInfo = new LoginMessageInfo();
                messageInfo.setUserCode(result.getUserCode());
                if (TextUtils.isEmpty(result.getUserName())) {
                    messageInfo.setUserName(result.getAccount());
                } else {
                    messageInfo.setUserName(result.getUserName());
                }

                messageInfo.setLoginToken(result.getLoginToken());
                loginMessage = messageInfo;
                loginResponse = result;
                // From here, submitExtraData accepts data and onActivityResume resumes point
                // tracking.
                loggedIn = true;

                if (userSessionHolder == null)
                    userSessionHolder = new UserSessionHolder();

                // Reports the full login response, so the holder sees every field the server
                // returned.
                userSessionHolder.reportRegister(loginResponse);
                GlobalConfig.isLogout = false;

                // antiAddiction 0 means anti-addiction is on, matching the 0-is-yes rule above.
                if (result.getAntiAddiction() == 0) {
                    GlobalConfig.antiAddiction = true;
                } else {
                    GlobalConfig.antiAddiction = false;
                }

                // Three outcomes: with anti-addiction off, success with code 0; with it on and no
                // ID card, a prompt, or an immediate failure when there is no activity; with it on
                // and an ID card, success with the server's real-name code. Example: antiAddiction
                // 0 and realNameStatus 1 make isIDCard false, so the tip dialog is shown.
                if (!GlobalConfig.antiAddiction) {
                    // 是否开启防沉迷
                    onAuthResult(true, 0);// 回调
                } else if (!GlobalConfig.isIDCard) {
                    // forceRealName is true only for the exact string "1"; a null value throws
                    // here and the outer catch skips everything that follows.
                    if (!result.getForceRealName().equals("1")) {
                        GlobalConfig.forceRealName = false;
                    } else {
                        GlobalConfig.forceRealName = true;
                    }
                    if (currentActivity != null) {
                        // 实名信息是否开启强验证
                        if (GlobalConfig.forceRealName) {
                            // Forced verification uses the two-button confirm dialog; otherwise a
                            // single-button dialog is shown.
                            showConfirmDialog(GlobalConfig.forceRealNameTip, true);
                        } else {
                            showConfirmDialog(GlobalConfig.realNameTip, false);
                        }
                    } else {
                        onAuthResult(false, 1);
                    }
                } else {
                    onAuthResult(true, result.getRealNameCode());
                }

                // Created lazily, the same way startStatistics and setPaymentCallback do it.
                if (statisticsHelper == null) {
                    statisticsHelper = new StatisticsHelper();
                }
                statisticsHelper.callbackPayResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the app launch to GismSDK only when GlobalConfig.gismEnabled is set. Called after
     * init's permission step, and from onActivityCreate when phone-state permission is held.
     */
    final void reportAppLaunch() {
        Log.i("GismSDK-TAG", "activeUcLaunchApp: call ... status is open :" + GlobalConfig.gismEnabled);
        if (!GlobalConfig.gismEnabled) { // 参数未设置默认不进行上报激活
            return;
        }

        Log.i("GismSDK-TAG", " GismSDK.onLaunchApp() is call ...");
        GismSDK.onLaunchApp();
    }

    /**
     * Starts SdkInitializer on every path. If runtime permissions apply and isTargetSdkAboveQ is
     * false, it first asks for READ_PHONE_STATE when that is missing, and carries on the same way
     * whether it is granted or denied. If isTargetSdkAboveQ is true, it starts without asking and
     * skips the launch report.
     */
    private void checkPermissionsAndInit(final SdkInitializer sdkInit) {
        if (PermissionUtils.needsRuntimePermission(currentActivity)) {
            if (!PermissionUtils.isTargetSdkAboveQ(currentActivity)) {
                if (!PermissionUtils.hasPermission(currentActivity, "android.permission.READ_PHONE_STATE")) {
                    PermissionUtils.requestPermission(currentActivity, "android.permission.READ_PHONE_STATE",
                            new PermissionUtils.ChangeListener() {
                                public void onPermissionGranted() {
                                    sdkInit.start();
                                    reportAppLaunch();
                                }

                                public void onPermissionDenied() {
                                    sdkInit.start();
                                    reportAppLaunch();
                                }
                            });
                } else {
                    sdkInit.start();
                    reportAppLaunch();
                }
            } else {
                sdkInit.start();
            }
        } else {
            sdkInit.start();
            reportAppLaunch();
        }
    }

    /**
     * Both dialogs are non-cancellable by their last argument. The two-button form reports failed
     * verification only on confirm, and cancel does nothing here. The single-button form reports
     * failure from its only button. Failure goes through onAuthResult(false, 1), which posts the
     * login message and runs onNotRealName.
     */
    private void showConfirmDialog(String message, boolean canClose) {
        try {
            if (canClose) {
                DialogUtils.showConfirmDialog(currentActivity, message,
                        new DialogUtils.DialogClickListener() {
                            public void onConfirm() {
                                onAuthResult(false, 1);
                            }

                            public void onCancel() {
                            }
                        }, "确定", "取消", false);
            } else {
                DialogUtils.showEnsureDialog(currentActivity, message,
                        new DialogUtils.DialogEnsureListener() {
                            public void onConfirm() {
                                onAuthResult(false, 1);
                            }
                        }, "确定", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts through runOnUiThread so callers off the main thread can use it; does nothing while
     * currentActivity is null.
     */
    public void postToast(final String message) {
        try {
            if (currentActivity != null) {
                currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(currentActivity, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the switch-account screen with showPage 1 only when nobody is logged in,
     * showSwitchAccount is true and LocalUserStore has at least one saved user; otherwise the
     * login screen. overridePendingTransition(0, 0) drops the transition animation.
     */
    void startLogin(Activity a, LoginListener loginListener) {
        try {
            currentActivity = a;
            this.loginListener = loginListener;

            Intent intent;
            if (!this.loggedIn && this.showSwitchAccount) {
                List<LoginUser> userList = LocalUserStore.loadSwitchUsers();
                if ((userList != null) && (userList.size() > 0)) {
                    intent = new Intent(a, SwitchAccountActivity.class);
                    intent.putExtra("showPage", 1);
                } else {
                    intent = new Intent(a, LoginActivity.class);
                }
            } else {
                intent = new Intent(a, LoginActivity.class);
            }
            a.startActivity(intent);
            a.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when any required field is empty, after showing one dialog that lists every
     * missing field plus a retry line; callers go on only when it returns false. Example: an empty
     * RoleName and an empty Vip give the header, those two lines and the retry line.
     */
    private boolean checkExtraDataParams(Activity a, ExtraDataInfo extraDataInfo) {
        boolean missing = false;
        StringBuffer buffer = new StringBuffer();
        buffer.append("玩家信息接口参数缺失:").append("\n");
        if (TextUtils.isEmpty(extraDataInfo.getUserCode())) {
            buffer.append("请传入用户ID(UserCode)");
            buffer.append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getScene_Id())) {
            buffer.append("请传入场景id(Scene_Id)");
            buffer.append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getRoleId())) {
            buffer.append("请传入角色id(RoleId)");
            buffer.append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getRoleName())) {
            buffer.append("请传入角色名(RoleName)");
            buffer.append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getServerId())) {
            buffer.append("请传入区服id(ServerId)");
            buffer.append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getServerName())) {
            buffer.append("请传入区服名称(ServerName)");
            buffer.append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getLevel())) {
            buffer.append("请传入角色等级(Level),无则传入默认值 0");
            buffer.append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getVip())) {
            buffer.append("请传入vip等级(Vip),无则传入默认值 0");
            buffer.append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getCurrency())) {
            buffer.append("请传入元宝余额(Currency),无则传入默认值 0");
            buffer.append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getBalance())) {
            buffer.append("请传入游戏币余额(Balance),无则传入默认值 0");
            buffer.append("\n");
            missing = true;
        }
        if ((missing) && !TextUtils.isEmpty(buffer.toString())) {
            buffer.append("请补全参数后重试");
            DialogUtils.showMessageDialog(a, buffer.toString(), null, "确定");
        }
        return missing;
    }

    /**
     * Same contract as checkExtraDataParams, applied to PaymentInfo without the Scene_Id check;
     * true means pay must stop.
     */
    private boolean checkPaymentParams(Activity a, PaymentInfo paymentInfo) {
        boolean missing = false;
        StringBuffer buffer = new StringBuffer();
        buffer.append("充值接口参数缺失:").append("\n ");
        if (TextUtils.isEmpty(paymentInfo.getUserCode())) {
            buffer.append("请传入用户ID(UserCode)").append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getRoleId())) {
            buffer.append("请传入角色id(RoleId)").append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getRoleName())) {
            buffer.append("请传入角色名(RoleName)").append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getServerId())) {
            buffer.append("请传入区服id(ServerId)").append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getServerName())) {
            buffer.append("请传入区服名称(ServerName)").append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getLevel())) {
            buffer.append("请传入角色等级(Level),无则传入默认值 0").append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getVip())) {
            buffer.append("请传入vip等级(Vip),无则传入默认值 0").append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getCurrency())) {
            buffer.append("请传入元宝余额(Currency),无则传入默认值 0").append("\n");
            missing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getBalance())) {
            buffer.append("请传入游戏币余额(Balance),无则传入默认值 0").append("\n");
            missing = true;
        }
        if (missing && !TextUtils.isEmpty(buffer.toString())) {
            buffer.append("请补全参数后重试");
            DialogUtils.showMessageDialog(a, buffer.toString(), null, "确定");
        }
        return missing;
    }

    /**
     * An update status of "0" or empty goes straight to the notice step. Any other value hands
     * control to UpdateNoticeLogic2, and its UpdateNoticeListener resumes with the same activity
     * and listener.
     */
    private void doLogin(Activity a, LoginListener loginListener) {
        if (this.loginConfig == null) {
            startLogin(a, loginListener);
        } else {
            UpdateInfo config = this.loginConfig.getUpdateInfo();
            String status = config.getStatus();
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("0")) {
                    tryAutoLogin(a, loginListener);
                } else {
                    UpdateNoticeLogic2 updateNotice = new UpdateNoticeLogic2(a);
                    updateNotice.handleUpdate(config, new UpdateNoticeListener(this, a, loginListener));
                }
            } else {
                tryAutoLogin(a, loginListener);
            }
        }
    }

    /**
     * Needs loginConfig to be set; doLogin calls it only then. A notice with status 0 is shown
     * first, and NoticeDialogListener continues after it closes; otherwise the login screen opens
     * directly.
     */
    final void tryAutoLogin(Activity a, LoginListener loginListener) {
        NoticeInfo info = this.loginConfig.getNoticeInfo();
        if ((info != null) && (info.getStatus() == 0)) {
            NoticeDialog noticeDialog = new NoticeDialog(a);
            noticeDialog.showNotice(info.getContent(), new NoticeDialogListener(this, a, loginListener));
        } else {
            startLogin(a, loginListener);
        }
    }

    /**
     * 防沉迷验证回调
     */
    public void onAuthResult(boolean success, int realName) {
        // Returns early until onLoginSuccess has stored both values.
        if (loginMessage == null || loginResponse == null) {
            return;
        }

        // Posted in both branches. Handler.sendMessage only queues it, so the real-name callbacks
        // below run within this call and the game's login message is handled on a later pass of
        // the main loop.
        sendMessage(LSDK.LOGINSUCCESS, loginMessage);
        if (success) {
            onRealNameSuccess(realName);
        } else {
            this.onNotRealName();
        }
    }

    void ignoreMessage(String notice) {
    }

    /**
     * Acts only when pollingInterval is positive and anti-addiction is on. It first stops any
     * visitor polling. Code 1 then starts monitor polling once and code 0 stops it, while other
     * codes leave it as it is. Example: with code 1 and an interval of 60, it calls
     * MonitorPolling.start(60) and sets monitorPollingActive.
     */
    private void updateMonitorPolling(int realName) {
        if (GlobalConfig.pollingInterval > 0) {
            if (GlobalConfig.antiAddiction) {
                Log.i("polling ....", "callValidMonitorPolling: " + realName);
                if (visitorPollingActive) {
                    MonitorPolling.stop();
                    visitorPollingActive = false;
                }
                switch (realName) {
                    case 1:
                        if (!monitorPollingActive) {
                            MonitorPolling.start(GlobalConfig.pollingInterval);
                            monitorPollingActive = true;
                        }
                        break;
                    case 0:
                        if (monitorPollingActive) {
                            MonitorPolling.stop();
                            monitorPollingActive = false;
                        }
                        break;
                }
            }
        }
    }

    /**
     * 未实名认证时开启游客轮询
     */
    private void startVisitorPolling() {
        // Runs only under forced real-name; the flag stops repeated onNotRealName calls from
        // starting it twice.
        if ((GlobalConfig.pollingInterval > 0) && (GlobalConfig.antiAddiction)) {
            if (GlobalConfig.forceRealName && !visitorPollingActive) {
                Log.i("polling ....", "callVisitorPolling ");
                MonitorPolling.start(GlobalConfig.pollingInterval);
                visitorPollingActive = true;
            }
        }
    }

    /**
     * Clears each flag that is set and calls stop for it, so MonitorPolling.stop runs twice when
     * both flags are set.
     */
    final void stopPolling() {
        if (monitorPollingActive) {
            monitorPollingActive = false;
            MonitorPolling.stop();
        }
        if (visitorPollingActive) {
            visitorPollingActive = false;
            MonitorPolling.stop();
        }
    }

    /**
     * 获取扩展的数据
     */
    public String getStringParam(Activity a, String param) {
        // An empty name shows a toast and returns an empty string; otherwise the value comes from
        // CommonUtils.getMetaData for that key.
        if (TextUtils.isEmpty(param)) {
            ToastUtils.show(a, "请传入要获取的参数名");
            return "";
        } else {
            return CommonUtils.getMetaData(a, param);
        }
    }

    /**
     * Records success and the code, tells the setRealNameCallback listener, adjusts polling, then
     * gives the adapter both the two- and three-argument realName calls, so an adapter receives
     * two calls.
     */
    public void onRealNameSuccess(int realName) {
        realNameStatus = 0;
        realNameCode = realName;
        if (realNameCallback != null) {
            realNameCallback.realName(UserManager.getInstance().getUser().getUid(), realName);
        }
        updateMonitorPolling(realName);
        if (realNameAdapter != null) {
            realNameAdapter.realName(UserManager.getInstance().getUser().getUid(), realNameCode);
            realNameAdapter.realName(UserManager.getInstance().getUser().getUid(), realNameCode, realNameAge);
        }
    }

    /**
     * Tells both listeners with the current user id, then may start visitor polling.
     */
    public void onNotRealName() {
        realNameStatus = 1;
        if (realNameCallback != null) {
            realNameCallback.notRealName(UserManager.getInstance().getUser().getUid());
        }
        if (realNameAdapter != null) {
            realNameAdapter.notRealName(UserManager.getInstance().getUser().getUid());
        }
        startVisitorPolling();
    }

    /**
     * Takes a pooled message from the handler and queues it on the main looper.
     */
    public void sendMessage(int what) {
        Message message = this.handler.obtainMessage();
        message.what = what;
        this.handler.sendMessage(message);
    }

    public void sendMessage(int what, Object object) {
        Message message = this.handler.obtainMessage();
        message.what = what;
        message.obj = object;
        this.handler.sendMessage(message);
    }

    /**
     * Same as sendMessage, but delivered no sooner than delayMillis later.
     */
    public void sendDelayedMessage(int what, Object object, int delayMillis) {
        Message message = this.handler.obtainMessage();
        message.what = what;
        message.obj = object;
        this.handler.sendMessageDelayed(message, delayMillis);
    }

    public void showWelcomeView(Activity a) {
        // Lays the welcome layout over the window's decor view. The empty click listener takes the
        // taps, so they do not reach the game beneath.
        if (showWelcome) {
            final ViewGroup root = (ViewGroup) a.getWindow().getDecorView();
            LayoutInflater inflater = a.getLayoutInflater();
            final ViewGroup welcomeView = (ViewGroup) inflater.inflate(ResourceUtils.getId(a, "l_wecome", "layout"), null);
            root.addView(welcomeView);
            welcomeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            // Alpha goes from 1.0 to 1.0, so the animation only acts as a 3000 ms timer whose end
            // removes the overlay.
            AlphaAnimation animation = new AlphaAnimation(1.0F, 1.0F);
            animation.setDuration(3000L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    root.removeView(welcomeView);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            welcomeView.startAnimation(animation);
            // Shows once; setShowWelcome(true) arms it again.
            showWelcome = false;
        }
    }

    /**
     * Passes only the request code to ShareHelper, which is created lazily and shared with share
     * and prepareShare.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            if (shareHelper == null) {
                shareHelper = new ShareHelper();
            }
            shareHelper.shareToPlatform(activity, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Pauses point tracking unless DialogUtils.isPointPaused is already set. Tapping the
     * dialog_exit view calls ExitSuccess("exit") without dismissing, and any other view dismisses
     * the dialog.
     */
    public void showExitDialog(final Activity a, final ExitListener exitListener) {
        if (!DialogUtils.isPointPaused) PointManager.getInstance().onPause();
        if (exitDialog == null) {
            exitDialog = new ExitDialog2(a, ResourceUtils.getId(a, "OkGame_Dialog_theme", "style"),
                    new ExitDialog2.ExitListener2() {
                        public void onExitClick(View v) {
                            if (v.getId() == ResourceUtils.getId(a, "dialog_exit", "id")) {
                                if (exitListener != null) {
                                    exitListener.ExitSuccess("exit");
                                }
                            } else {
                                exitDialog.dismiss();
                            }
                        }
                    });
            // Setting the field back to null makes the next showExitDialog build a new dialog.
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    exitDialog = null;
                }
            });
        }

        // Showing is skipped for a finishing activity, where a window could no longer be attached.
        if (a != null && !a.isFinishing()) {
            exitDialog.show();
        }
    }

    /**
     * On a shake, opens the account screen from currentActivity; CLEAR_TOP reuses an existing
     * instance instead of stacking another.
     */
    private final ShakeDetector.Listener shakeCallback = new ShakeDetector.Listener() {
        public void onShakeComplete() {
            if (currentActivity != null) {
                Intent intent = new Intent(currentActivity, BaseAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                currentActivity.startActivity(intent);
            }
        }
    };

    /**
     * A null activity does nothing, null info shows a toast, and nothing is sent before login.
     * Scene_Id must be non-empty.
     */
    public void submitExtraData(Activity a, ExtraDataInfo extraDataInfo) {
        if (a != null) {
            if (extraDataInfo == null) {
                ToastUtils.show(a, "玩家信息接口 ExtraDataInfo 对象不能为null ");
            } else if (this.loggedIn) {
                if (TextUtils.isEmpty(extraDataInfo.getScene_Id())) {
                    DialogUtils.showMessageDialog(a, "玩家信息接口未传入 scene_id，请确保传入正确的场景。", null, "确定");
                } else {
                    // Only enterServer, createRole and levelUp get the full field check; other
                    // scenes are reported as given.
                    boolean needsCheck = true;
                    if (!extraDataInfo.getScene_Id().equals("enterServer") && !extraDataInfo.getScene_Id().equals("createRole") &&
                            !extraDataInfo.getScene_Id().equals("levelUp")) {
                        needsCheck = false;
                    }

                    if (!needsCheck || !this.checkExtraDataParams(a, extraDataInfo)) {
                        // An empty power is sent as "0".
                        if (TextUtils.isEmpty(extraDataInfo.getPower())) extraDataInfo.setPower("0");
                        new SdkEventReporter().submitExtraData(a, extraDataInfo);
                        // 在线人数统计
                        if ((!extraDataInfo.getScene_Id().equals("enterServer")) || !(GlobalConfig.onLineTime > 0)) {
                            return;
                        }

                        OnLineUser.getInstance().setContext(a);
                        OnLineUser.getInstance().saveOnLineRoleInfo(extraDataInfo.getServerId(), extraDataInfo.getServerName(),
                                extraDataInfo.getRoleId(), extraDataInfo.getRoleName(), UserManager.getInstance().getUser().getUserName());
                    }
                }
            }
        }
    }

    /**
     * Stores the listener that onRealNameSuccess and onNotRealName notify.
     */
    public void setRealNameCallback(Activity a, IRealNameCallback realNameCallback) {
        this.realNameCallback = realNameCallback;
    }

    /**
     * Creates StatisticsHelper on first use, then calls callbackPayResult, the same steps
     * onLoginSuccess takes.
     */
    public void startStatistics() {
        if (statisticsHelper == null) {
            statisticsHelper = new StatisticsHelper();
        }
        statisticsHelper.callbackPayResult();
    }

    private IRealNameCallback realNameCallback = null;

    /**
     * Stores the adapter. With no ID card recorded, it opens the account screen with showingType
     * 9, closable only when anti-addiction is off. Otherwise it replays the stored code and age to
     * the adapter at once.
     */
    public void checkRealName(Activity a, IRealNameCallbackAdapter iRealNameCallbackAdapter) {
        realNameAdapter = iRealNameCallbackAdapter;
        if (!GlobalConfig.isIDCard) {
            Intent intent = new Intent(a, BaseAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showingType", 9);
            if (GlobalConfig.antiAddiction) {
                intent.putExtra("notAllowClose", true);
            } else {
                intent.putExtra("notAllowClose", false);
            }
            a.startActivity(intent);
        } else if (realNameAdapter != null) {
            realNameAdapter.realName(UserManager.getInstance().getUser().getUid(), realNameCode);
            realNameAdapter.realName(UserManager.getInstance().getUser().getUid(), realNameCode, realNameAge);
        }
    }

    public void share(Activity a, IShareCallback iShareCallback) {
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }
        shareHelper.initShare(a, iShareCallback);
    }

    /**
     * Entry point for game code; doLogin decides whether update or notice dialogs come first.
     */
    public void login(Activity a, LoginListener loginListener) {
        doLogin(a, loginListener);
    }

    /**
     * Stores the activity, then stops on null info or missing fields. With anti-addiction on and
     * no ID card, it shows a toast and opens the real-name screen (showingType 9, closable)
     * instead of paying. Otherwise DamePData.pay takes over.
     */
    public void pay(Activity activity, PaymentInfo paymentInfo) {
        currentActivity = activity;
        if (paymentInfo == null) {
            ToastUtils.show(activity, "充值接口 PaymentInfo 对象不能为null ");
        } else if (!checkPaymentParams(activity, paymentInfo)) {
            if (GlobalConfig.antiAddiction && !GlobalConfig.isIDCard) {
                ToastUtils.show(activity, "请先进行实名认证");
                Intent intent = new Intent(activity, BaseAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showingType", 9);
                intent.putExtra("notAllowClose", false);
                activity.startActivity(intent);
            } else {
                DamePData orderHelper = new DamePData(activity);
                orderHelper.pay(activity, paymentInfo);
            }
        }
    }

    public void init(Context context, InitListener initListener) {
        // The cast means a context that is not an Activity throws ClassCastException; app id and
        // key come from GlobalConfig.
        currentActivity = (Activity) context;
        this.initListener = initListener;
        initWithAppIds(context, GlobalConfig.appId, GlobalConfig.appKey, initListener);
    }

    public void initWithAppIds(final Context context, final String appId, final String appKey, final InitListener initListener) {
        currentActivity = (Activity) context;
        this.initListener = initListener;
        // When offline, onConfirm runs this method again and re-checks the network, while onCancel
        // goes on to the permission step and starts initialization anyway.
        boolean net = CommonUtils.isNetworkAvailable(context.getApplicationContext());
        if (!net) {
            DialogUtils.showChoiceDialog(currentActivity, "无法连接到网络，请检查网络设置",
                    new DialogUtils.DialogClickListener() {
                        public void onConfirm() {
                            initWithAppIds(context, appId, appKey, initListener);
                        }

                        public void onCancel() {
                            checkPermissionsAndInit(new SdkInitializer(context, appId, appKey));
                        }
                    }, "设置", "重试", false, false);
        } else {
            this.checkPermissionsAndInit(new SdkInitializer(context, appId, appKey));
        }
    }

    public void onNewIntent(Intent intent) {
    }

    /* ========================================================================================== */

    public void onActivityCreate(Activity activity) {
        // Each step that can fail has its own try, so a sensor failure does not prevent the shake
        // detector or the launch report.
        MonitorInitializer.init(activity);
        try {
            // Registers the accelerometer at UI rate; a missing sensor service makes this throw
            // and the catch leaves sensorManager unset.
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            shakeDetector = new ShakeSensorEventListener();
            sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (PermissionUtils.isShakeEnabled(activity)) {
                new ShakeDetector(shakeCallback).start(activity.getBaseContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (GlobalConfig.kwaiEnabled) {
            TurboAgent.onAppActive();
        }

        // The launch report needs phone-state permission here; otherwise it is left to init's
        // permission step.
        if (PermissionUtils.hasPermission(activity, "android.permission.READ_PHONE_STATE")) {
            reportAppLaunch();
        }
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {

    }

    public void onActivityResume(Activity activity) {
        try {
            // Point tracking resumes only after a login.
            if (loggedIn) {
                PointManager.getInstance().onResume();
            }
            if (GlobalConfig.gdtEnabled) {
                // QQ广告
                GDTAction.logAction("START_APP");
            }

            if (GlobalConfig.kwaiEnabled) {
                TurboAgent.onPageResume(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityPause(Activity activity) {
        try {
            // Pauses points unless already paused and closes any progress indicator or dialog held
            // by DialogUtils.
            if (!DialogUtils.isPointPaused) PointManager.getInstance().onPause();
            DialogUtils.dismissProgress();
            DialogUtils.dismissDialog();
            if (GlobalConfig.kwaiEnabled) {
                TurboAgent.onPagePause(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityStop(Activity activity) {
        // Same steps as onActivityPause, without the TurboAgent call or try.
        if (!DialogUtils.isPointPaused) PointManager.getInstance().onPause();
        DialogUtils.dismissProgress();
        DialogUtils.dismissDialog();
    }

    public void onActivityDestroy(Activity activity) {
        PointManager.getInstance().onDestroy(activity);
        try {
            // In a try because sensorManager is null when onActivityCreate never ran or failed
            // before setting it.
            sensorManager.unregisterListener(shakeDetector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (GlobalConfig.kwaiEnabled) {
                TurboAgent.unRegisterOAIDListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ========================================================================================== */

    public void setDebugEnabled(boolean shouldEnabled) {
        // Writes the GlobalConfig flag directly.
        GlobalConfig.debugEnabled = shouldEnabled;
    }

    public void setLogEnabled(boolean enabled) {
    }

    public boolean isLogin2() {
        // Reads UserManager's login flag rather than this class's loggedIn.
        return UserManager.getInstance().getUser().isLogin();
    }

    public String getSdkVersion() {
        String version = CommonUtils.getMetaData(LApplication.getAppContext(), "okSdkVersion");
        // Falls back to the built-in default string when the meta-data value is empty.
        return TextUtils.isEmpty(version) ? "6.2" : version;
    }

    /**
     * Delivers on the UI thread; the result is dropped when either the activity or the callback is
     * null.
     */
    public void onPayResult(final String result) {
        if (currentActivity != null && paymentCallback != null) {
            currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    paymentCallback.onPayResult(result);
                }
            });
        }
    }

    public void setShowWelcome(boolean showWelcome) {
        // Writes the static flag that showWelcomeView consumes.
        this.showWelcome = showWelcome;
    }

    public void setLoginConfig(final LoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    /**
     * Also creates StatisticsHelper on first use.
     */
    public void setPaymentCallback(IPaymentCallback paymentCallback) {
        if (statisticsHelper == null) {
            statisticsHelper = new StatisticsHelper();
        }
        this.paymentCallback = paymentCallback;
    }

    private InitListener pendingInitListener;

    /**
     * Null is ignored, so an earlier listener stays. onInitSuccess notifies this listener, not the
     * one passed to init.
     */
    public void setInitListener(final InitListener initListener) {
        if (initListener != null) {
            this.pendingInitListener = initListener;
        }
    }

    public void setUserApiListener(UserApiListenerInfo userApiListenerInfo) {
        userApiListener = userApiListenerInfo;
    }

    public void onInitSuccess(String channelId) {
        if (pendingInitListener != null) {
            pendingInitListener.initSuccess(channelId);
        }
    }

    public void setRealNameStatus(int code) {
        this.realNameStatus = code;
    }

    public int getRealNameStatus() {
        return this.realNameStatus;
    }

    public void setRealNameCode(int code) {
        this.realNameCode = code;
    }

    public int getRealNameCode() {
        return this.realNameCode;
    }

    public void setRealNameAge(int age) {
        this.realNameAge = age;
    }

    public int getRealNameAge(){
        return this.realNameAge;
    }

    public void prepareShare(Activity a) {
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }
        shareHelper.fetchShareConfig(a);
    }

    /**
     * Reports 1 with the stored phone, or 0 with an empty string, always on the UI thread; a null
     * callback does nothing.
     */
    public void isBindPhone(final Activity activity, String safeUrl, final IPhoneStateCallback iPhoneStateCallback) {
        if (iPhoneStateCallback != null) {
            if (GlobalConfig.isBindPhone) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        iPhoneStateCallback.isBindPhone(1, GlobalConfig.userPhone);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        iPhoneStateCallback.isBindPhone(0, "");
                    }
                });
            }
        }
    }

    /**
     * Builds a view intent with the key appended; when nothing can handle it, startActivity throws
     * and a toast is shown instead.
     */
    public void addQGroup(Activity activity, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + key));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(activity,
                    "\u60a8\u7684\u624b\u673a\u672a\u5b89\u88c5\u624bQ\u6216\u5b89\u88c5\u7684\u7248\u672c\u4e0d\u652f\u6301\uff0c\u8bf7\u68c0\u67e5\u540e\u518d\u8bd5");
        }
    }

    public void setAccountActivity(BaseAccountActivity accountActivity) {
        this.accountActivity = accountActivity;
    }

    BaseAccountActivity accountActivity;

    /**
     * Answers from cached state without opening any screen. With anti-addiction off it reports
     * code 0. With it on and no ID card, it reports not real-name. With an ID card, it reports the
     * stored code in both realName forms.
     */
    public void queryRealName(Activity a, IRealNameCallbackAdapter iRealNameCallbackAdapter) {
        if (iRealNameCallbackAdapter != null) {
            if (GlobalConfig.antiAddiction) {
                if (!GlobalConfig.isIDCard) {
                    iRealNameCallbackAdapter.notRealName(UserManager.getInstance().getUser().getUid());
                } else if (iRealNameCallbackAdapter != null) {
                    iRealNameCallbackAdapter.realName(UserManager.getInstance().getUser().getUid(), realNameCode);
                    iRealNameCallbackAdapter.realName(UserManager.getInstance().getUser().getUid(), realNameCode, realNameAge);
                }
            } else {
                iRealNameCallbackAdapter.realName(UserManager.getInstance().getUser().getUid(), 0);
            }
        }
    }

    /**
     * Returns the okAgent meta-data value from CommonUtils.getMetaData.
     */
    public String getAgentId(Activity activity) {
        return CommonUtils.getMetaData(activity, "okAgent");
    }

    /**
     * 重置已上报的在线数据
     */
    public void resetOnLineSave() {
        OnLineUser.getInstance().resetAlreadySave();
    }
}
