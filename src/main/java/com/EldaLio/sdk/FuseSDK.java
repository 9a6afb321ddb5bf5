/*
 * Connects the game to the SDK602 channel SDK, and sends logins on to the app's own server.
 * onCreate must run first: it keeps the activity, starts SDK602 initialisation, whose callback
 * sets isInitFinished, and registers the user listener that drives login. login, exit and payment
 * act only once that flag is set. A successful SDK602 login goes on to the app server, whose reply
 * is parsed and reported through LSDK while isLoginSuccess is set; an SDK602 logout clears it
 * again. The lifecycle methods pass their arguments straight to SDK602.
 */
package com.EldaLio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IRealNameCallbackAdapter;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.DamePOrderDao;
import com.EldaLio.remote.bean.InitDao;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.google.gson.Gson;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.common.S6SubmitType;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExitSdk;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IPayCallback;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.entiy.PayResult;
import com.ma.s602.sdk.entiy.S6User;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

public class FuseSDK {
    private final String TAG = "602_Game_TAG";
    private static FuseSDK instance = null;
    Context mContext;
    /**
     * Set only by the init callback in onCreate: true after result code 4, false after any other
     * code.
     */
    boolean isInitFinished;
    private boolean isLoginSuccess = false;
    private static UserApiListenerInfo userlistenerinfo;
    private Activity onCreateActivity;

    public FuseSDK() {
    }

    /**
     * Off the main thread this only prints a stack trace and still returns the shared instance;
     * the double-checked lock builds the instance once.
     */
    public static FuseSDK getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The SDK must use in the main thread");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (instance == null) {
            synchronized (LSDK.class) {
                if (instance == null)
                    instance = new FuseSDK();
            }
        }
        return instance;
    }

    public boolean getLoginState() {
        return isLoginSuccess;
    }

    /**
     * Reports INITSUCCESS here only if SDK602 initialisation has already finished; otherwise
     * nothing is sent now, and the onCreate callback reports it when init completes.
     */
    public void init(Context context, InitDao dao) {
        mContext = context;
        if (isInitFinished) {
            AppConfig.isInit = true;
            LSDK.getInstance().send(LSDK.INITSUCCESS, "success");
        }
    }

    /**
     * Works as a toggle: while logged in it calls SDK602 logout instead of login, and before init
     * finishes it does nothing. The result arrives in the onLogin listener set up in onCreate.
     */
    public void login(final Activity activity) {
        Log.i(TAG, "login: isInitFinished = " + isInitFinished);
        if (isInitFinished) {
            if (isLoginSuccess) {
                SDK602.getInstance().logout(activity);
            } else {
                Log.i(TAG, "login: calling");
                SDK602.getInstance().login(activity);
            }
        }
    }

    /**
     * Second step of login, run from onLogin with the SDK602 user: the user fields become request
     * params, signed with SECRETTOKEN plus appKey and posted through fuseLogin. A reply is parsed
     * as LoginDao and sent as LOGIN_RESLUT; an error only shows a toast and leaves isLoginSuccess
     * unchanged.
     */
    private void login(Context context, String s6UserId, String token, String userName, String channelUid) {
        CompositeSubscription subscriptions = new CompositeSubscription();
        HashMap<String, Object> paramsData = RequestParamsFactory.getFuseLoginParamsData(context, s6UserId, token, userName, channelUid);
        String jsonRequest = TransformUtil.getParams(paramsData, AppConfig.SECRETTOKEN + AppConfig.appKey);

        subscriptions.add(RetrofitUtil.getInstance().fuseLogin(jsonRequest,
                new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        Log.e(TAG, "login_success");
                        isLoginSuccess = true;
                        LoginDao dao = new Gson().fromJson(s, LoginDao.class);
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, dao);
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                })));
    }

    /**
     * 退出登录
     *
     * @param activity
     */
    public void logout(Activity activity) {
        SDK602.getInstance().logout(activity);
    }

    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, final Intent intent) {
        SDK602.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
    }

    public void onBackPressed() {
    }

    public static void onDestroy(final Activity activity) {
        SDK602.getInstance().onDestroy(activity);
    }

    /**
     * Uses the activity kept by onCreate, so onCreate must have run first.
     */
    public void onNewIntent(final Intent intent) {
        SDK602.getInstance().onNewIntent(onCreateActivity, intent);
    }

    public static void onPause(final Activity activity) {
        SDK602.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SDK602.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onRestart(final Activity activity) {
        SDK602.getInstance().onRestart(activity);
    }

    public static void onResume(final Activity activity) {
        SDK602.getInstance().onResume(activity);
    }

    public void onStart(final Activity activity) {
        SDK602.getInstance().onStart(activity);
    }

    public void onStop(final Activity activity) {
        SDK602.getInstance().onStop(activity);
    }

    /**
     * Shows the message on the UI thread of the activity kept by onCreate; if onCreate has not
     * run, nothing is shown.
     */
    public void Toast(final String msg) {
        if (onCreateActivity != null) {
            onCreateActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(onCreateActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 退出SDK
     *
     * @param activity
     * @param exitlistener
     */
    public void exit(final Activity activity, final ExitListener exitlistener) {
        // Once SDK602 is initialised, its exit flow decides: on a success result, or when it
        // provides no exiter, the listener is told, the activity is finished and the process is
        // killed. A failed result leaves the app running.
        if (isInitFinished) {
            SDK602.getInstance().onExit(activity, new IExitCallback() {
                @Override
                public void onExit(boolean success) {
                    if (success) {
                        exitlistener.ExitSuccess("exit");
                        if (activity != null)
                            activity.finish();
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                    }
                }

                @Override
                public void onNoExiterProvide(IExitSdk iExitSdk) {
                    exitlistener.ExitSuccess("exit");
                    if (activity != null)
                        activity.finish();
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            });
        } else {
            LSDK.getInstance().exit(activity, exitlistener);
        }
    }

    /**
     * 查询实名制状态
     *
     * @param activity
     * @param iRealNameCallbackAdapter
     */
    public void fetchRealNameStatus(Activity activity, IRealNameCallbackAdapter iRealNameCallbackAdapter) {

    }

    /**
     * Passes the role data to LSDK first, then copies role id, level, name and server id into an
     * S6RoleInfo for SDK602.
     */
    public static void setExtData(Context activity, ExtraDataInfo extdatainfo) {
        LSDK.setExtData(activity, extdatainfo);
        S6RoleInfo roleInfo = new S6RoleInfo();
        roleInfo.setRoleId(extdatainfo.getRoleId());
        roleInfo.setRoleLevel(extdatainfo.getLevel());
        roleInfo.setRoleName(extdatainfo.getRoleName());
        roleInfo.setZoneId(extdatainfo.getServerId());
        //提交类型如果不对需要修改
        String sceneId = extdatainfo.getScene_Id();
        // createRole and enterServer both map to LOGIN_GAME and levelUp maps to UPLEVEL_ROLE; any
        // other scene id, or null, leaves the submit type unset.
        if ("createRole".equals(sceneId)) {
            roleInfo.setSubmitType(S6SubmitType.LOGIN_GAME);
        }
        if ("enterServer".equals(sceneId)) {
            roleInfo.setSubmitType(S6SubmitType.LOGIN_GAME);
        }
        if ("levelUp".equals(sceneId)) {
            roleInfo.setSubmitType(S6SubmitType.UPLEVEL_ROLE);
        }

        // The context is cast to Activity, so callers must pass an Activity or the cast throws.
        SDK602.getInstance().submitRoleInfo((Activity) activity, roleInfo);
    }

    /**
     * 设置UserApi监听器
     *
     * @param userlistenerinfo
     */
    public static void setUserListener(UserApiListenerInfo userlistenerinfo) {
        FuseSDK.userlistenerinfo = userlistenerinfo;
    }

    /**
     * The context must be an Activity, because it is cast for the SDK602 pay call. The order id is
     * sent both as the S6 order id and as the extra params, and the count is always 1.
     */
    public void payment(final Context context, final DamePOrderDao dao) {
        if (isInitFinished) {
            String productId = dao.getProductId();//实际上是定额商品注册时的ProductId
            S6PayInfo s6Pay = new S6PayInfo();
            s6Pay.setS6OrderId(dao.getOrderId());
            s6Pay.setProductId(productId);
            s6Pay.setProductName(dao.getSubject());
            String amount = dao.getAmount();
            // Only the part before the decimal point becomes the price: "30.00" gives 30. The
            // amount must contain a point; without one, indexOf returns -1 and substring throws.
            s6Pay.setProductPrice(Integer.valueOf(amount.substring(0, amount.indexOf("."))));
            s6Pay.setProductCount(1);
            s6Pay.setExtParams(dao.getOrderId());
            s6Pay.setServerId(dao.getServerId());
            s6Pay.setPayCallback(new IPayCallback() {
                @Override
                public void onFinished(PayResult payResult) {
                    // Result codes 5 and 7 end silently; any other code shows the result message.
                    if (payResult.getCode() == 5 || payResult.getCode() == 7) {
                        return;
                    } else {
                        Toast.makeText(context, payResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            SDK602.getInstance().pay((Activity) context, s6Pay);
        }else{
            Toast("未调用初始化");
        }

    }

    /**
     * 显示实名制页面
     *
     * @param activity
     * @param iRealNameCallbackAdapter
     */
    public void showRealNamePage(Activity activity, IRealNameCallbackAdapter iRealNameCallbackAdapter) {
    }

    /**
     * Must run before the other calls: it stores the activity for onNewIntent and Toast, starts
     * SDK602 initialisation and registers the login and logout listener, whose callbacks arrive
     * later.
     */
    public void onCreate(final Activity activity) {
        onCreateActivity = activity;
        SDK602.getInstance().onCreate(activity, true, new IInitCallback() {
            @Override
            public void onFinished(S6Result s6Result) {
                // Code 4 is the only result treated as success. If AppConfig.isInit was already
                // set elsewhere, this callback does not report again.
                if (s6Result.getCode() == 4) {
                    Log.i(TAG, "onFinished: 初始化成功");
                    isInitFinished = true;
                    if (!AppConfig.isInit) {
                        AppConfig.isInit = true;
                        // Reported only once the fused init reply has come; before it, init() or
                        // InitData reports, and a login waiting for init goes on.
                        if (AppConfig.isFusion) LSDK.getInstance().send(LSDK.INITSUCCESS, "success");
                        else LSDK.getInstance().tickInitSuccess("success");
                    }
                    return;
                }
                String str = "初始化失败";
                String msg = s6Result.getData();
                if (!TextUtils.isEmpty(msg)) {
                    str += msg;
                }
                Log.i(TAG, "onFinished: " + str);
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                // Any other code shows the failure text, with SDK602's data appended when present,
                // and login, exit and payment stay disabled.
                isInitFinished = false;
            }
        });

        SDK602.getInstance().setUserListener(activity, new IUserListener() {
            @Override
            public void onLogin(int code, S6User s6User) {
                // Code 0 goes on to the app-server login; code 2 and every other code only show a
                // toast.
                if (code == 0) {
                    login(activity, s6User.getUserId(), s6User.getToken(), s6User.getUserName(), s6User.getChannelUid());
                } else if (2 == code) {
                    Toast.makeText(activity, "登录取消", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLogout(int code, String msg) {
                Log.i(TAG, "onLogout: code=" + code);
                // Every logout clears the login state, but only code 16 reaches the app's
                // listener, and only if setUserListener has supplied one.
                isLoginSuccess = false;
                if (16 == code && userlistenerinfo != null) {
                    userlistenerinfo.onLogout("logout");
                }
            }
        });
    }
}
