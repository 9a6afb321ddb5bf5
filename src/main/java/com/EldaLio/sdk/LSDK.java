/*
 * LSDK is the game-facing entry point of the SDK. It runs initialization behind a phone-state
 * permission check. Before handing login to FuseSDK, it passes through the update and notice
 * dialogs described by the stored init response. Results reach the game through a main-looper
 * Handler, keyed by the int codes declared below. A LOGIN_RESLUT message carrying a LoginDao fills
 * AppConfig and UserManager, then posts LOGINSUCCESS, which calls the login listener and the
 * real-name callback. Listener fields and static flags such as isLoginSuccessful are shared by
 * every call. Share targets are launched with request codes 16 to 20, which onActivityResult maps
 * back to share types and a share-log request.
 */
package com.EldaLio.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IPaymentCallback;
import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.IShareCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.ShakeSensorEventListener;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.damep.DamePData;
import com.EldaLio.module.init.ExtraData;
import com.EldaLio.module.init.InitData;
import com.EldaLio.module.init.NoticeLogic;
import com.EldaLio.module.init.UpdateNoticeLogic;
import com.EldaLio.module.point.FloatManger;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.InitDao;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.bean.NoticeDao;
import com.EldaLio.remote.bean.PublicAccountDao;
import com.EldaLio.remote.bean.ShareBeanDao;
import com.EldaLio.remote.bean.UpdateDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.PermissionsUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.ExitDialog2;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LSDK {
    /**
     * Init response stored by setInitDaoForCheckNoticeAndUpdate. While it is null, login skips the
     * update and notice checks and goes straight to startToInvokeLogin.
     */
    private InitDao mInitSuccessReturnInitDao = null;


    /**
     * These values are the msg.what codes that send() posts and the handler switches on. Codes 0
     * to 8 and the two codes above 1000 are all distinct, so every case in the switch is reachable
     * by exactly one code.
     */
    public static final int INITSUCCESS = 0;//初始化成功提示码
    public static final int INITFAIL = 1;//初始化失败提示码
    public static final int LOGINSUCCESS = 2;//登陆成功提示码
    public static final int LOGINFAIL = 3;//登陆失败提示码
    public static final int PAYSUCCESS = 4;//支付成功提示码
    public static final int PAYFAIL = 5;//支付失败提示码
    public static final int LOGOUT = 6;//注销提示码
    public static final int SHAKE_THE_PHONE = 7;//摇一摇
    public static final int REMOTE_LOGIN = 8;//在其他地方登录
    public static final int LOGIN_RESLUT = 1001;
    public static final int SHOW_NOTICE_DIALOG = 1002;

    /**
     * Created lazily by getInstance; the constructor is implicit, so this is the only place an
     * instance is made.
     */
    private static LSDK instance = null;

    /**
     * Read by the INITSUCCESS and INITFAIL cases. Each initInterface call overwrites it, so only
     * the listener from the latest init is notified.
     */
    public static InitListener initListener;

    /**
     * Static, set by startToInvokeLogin or setLoginListener. A LOGIN_RESLUT message that arrives
     * while this is null is dropped without effect.
     */
    private static  LoginListener loginListener;
    /**
     * Optional second observer of init success. It is called from tickInitSuccess only after
     * initListener has been notified.
     */
    private InitListener mInitStatusListener;

    private ShakeSensorEventListener shakeSensorEventListener;
    /**
     * Set true only in dispatchKeyLogin, and cleared by the LOGINFAIL, LOGOUT and REMOTE_LOGIN
     * cases. It gates the shake-to-show floating view and is the value getLoginState returns.
     */
    private static boolean isLoginSuccessful = false;//是否登录成功
    /**
     * Receives onLogout in the LOGOUT case; it is installed through setUserListener.
     */
    private static UserApiListenerInfo userlistenerinfo;
    private IPaymentCallback mPaymentCallback;

    /**
     * Static holder for the sensor service, filled in onCreate and used again in onDestroy to
     * unregister the shake listener.
     */
    private static SensorManager sensorManager;

    /**
     * Account screen registered through setLogoutListener. REMOTE_LOGIN closes it, if one is set,
     * when the account is signed in elsewhere.
     */
    private BaseAccountActivity accountActivity;

    public static void onstop(Activity activity){
    }
    /**
     * Resets only the OnLineUser saved marker. The login flag, the stored user and the AppConfig
     * fields stay as they are.
     */
    public static void roleOut(){
        OnLineUser.getInstance().resetAlreadySave();
    }
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, whichever thread
     * called send. Inner try blocks keep a null or throwing listener from affecting later
     * messages, and the outer catch only prints the stack trace.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    case INITSUCCESS:
                        try {
                            // initSuccess runs first. If initListener is null or throws, the catch
                            // skips tickInitSuccess too, so the status listener only hears of a
                            // success the main listener accepted.
                            initListener.initSuccess((String)msg.obj);
                            tickInitSuccess((String)msg.obj);
                        } catch (Exception e) {
                        }
                        break;
                    case INITFAIL:
                        try {
                            initListener.fail((String) msg.obj);
                        } catch (Exception e) {
                        }
                        break;
                    case LOGINSUCCESS:
                        try {
                            // notifyRealName runs only after loginSuccess returns normally; an
                            // exception from the listener leaves the real-name callback uncalled.
                            loginListener.loginSuccess(msg.obj);
                            notifyRealName();
                        } catch (Exception e) {
                        }
                        break;
                    case LOGINFAIL:
                        try {
                            // The flag is cleared and the stored user wiped before the listener
                            // hears of the failure. As a result, a listener that reads
                            // getLoginState during fail already sees false.
                            isLoginSuccessful = false;
                            //清除存储的用户信息
                            UserManager.getInstance().cleanUser();
                            loginListener.fail((String) msg.obj);
                            OnLineUser.getInstance().resetAlreadySave();
                        } catch (Exception e) {
                        }
                        break;
                    case LOGOUT:
                        // The stored user is cleared before onLogout is called. Because all steps
                        // share one try, AppConfig.isLogout, the login flag and the OnLineUser
                        // reset happen only if userlistenerinfo is set and onLogout returns.
                        try{
                            //清除存储的用户信息
                            UserManager.getInstance().cleanUser();
                            userlistenerinfo.onLogout(msg.obj);
                            AppConfig.isLogout = true;
                            isLoginSuccessful = false;
                            OnLineUser.getInstance().resetAlreadySave();
                        }catch (Exception e){
                        }

                        break;
                    case SHAKE_THE_PHONE://用户摇一摇手机显示悬浮窗
                        // All three conditions must hold. For example, when the player is logged
                        // in, exitdialog is null and the hide-float dialog is closed, a shake
                        // shows the floating view; while the exit dialog is on screen, the shake
                        // is ignored.
                        if (isLoginSuccessful && (exitdialog == null || !exitdialog.isShowing()) && !DialogUtil.isHideFloatViewDialogShowing()){
                            FloatManger.getInstance().showFloatingView();
                            DialogUtil.isensure = false;
                        }
                        break;
                    case LOGIN_RESLUT:
                        // Only a LoginDao payload of a login this SDK started is handled; any other object is ignored.
                        if (msg.obj instanceof LoginDao && loginListener != null){
                            dispatchKeyLogin((LoginDao)msg.obj);
                        }
                        break;
                    // Clears every SDK surface first: the floating view, its menu and the account
                    // screen. It then toasts the server message on mActivity, which therefore must
                    // already be set by init or login.
                    case REMOTE_LOGIN:
                        FloatManger.getInstance().hideFloatingView();
                        DialogUtil.dismissFloatMenuDialog();
                        if (accountActivity != null){
                            accountActivity.dismissCurrentActivity();
                        }
                        String message = (String) msg.obj;
                        Toast.makeText(mActivity,message,Toast.LENGTH_SHORT).show();
                        // send only queues LOGOUT, so the logout steps run as a separate message
                        // after this case finishes. isLoginSuccessful is cleared at once below
                        // rather than waiting for that message.
                        send(LSDK.LOGOUT, "logout");
                        isLoginSuccessful = false;
                        break;
                    case SHOW_NOTICE_DIALOG:
                        showNoticeActivity((String) msg.obj);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Share id from the latest share response. onActivityResult reports and logs a share only
     * while this is non-empty, so returns from other activities before any share are ignored.
     */
    private String mShareId;
    /**
     * Only the first non-null callback passed to share is kept; later callbacks are not stored.
     */
    private IShareCallback mShareCallback = null;

    private IRealNameCallback mRealNameCallback = null;

    /**
     * Held as a field so the shake handler can check whether the exit dialog is showing before it
     * shows the floating view.
     */
    private ExitDialog2 exitdialog;
    /**
     * Static and true at start, so the welcome cover appears once per process unless
     * setWelcome(true) re-arms it.
     */
    private static boolean iswelcom = true;

    public static void onNewIntent(Intent intent){

    }

    public static void onPause(Activity activity){
    }

    public static void onRestart(Activity activity){
    }

    public static void onResume(Activity activity){
    }

    /**
     * Last activity passed to initInterface or startToInvokeLogin. It is used for permission
     * prompts and for the REMOTE_LOGIN toast.
     */
    public Activity mActivity;


    private void showNoticeActivity(String url) {
    }

    /**
     * When called off the main thread, this only prints a stack trace and still returns the
     * instance. Creation is checked twice, outside and inside the class lock, so racing callers do
     * not each create a separate instance.
     */
    public static LSDK getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {

            try {
                throw new Exception("The SDK must use in the main thread");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (instance == null) {
            synchronized (LSDK.class) {
                if (instance == null) {
                    instance = new LSDK();
                }
            }
        }
        return instance;
    }



    /**
     * Uses the appId and appKey already held in AppConfig. The context must be an Activity because
     * of the cast. initData.init runs immediately when no runtime permission is needed or
     * READ_PHONE_STATE is already granted; otherwise it runs only after the permission is granted.
     */
    public void initInterface(Context context,InitListener listener) {
        mActivity = (Activity)context;
        initListener = listener;
        final InitData initData = new InitData(context, AppConfig.appId, AppConfig.appKey);
        if (PermissionsUtil.isNeedToRequestPermission(mActivity)) {
            if (!PermissionsUtil.checkSelfPermission(mActivity, android.Manifest.permission.READ_PHONE_STATE)) {
                // 未拥有权限
                PermissionsUtil.requestPermission(mActivity, android.Manifest.permission.READ_PHONE_STATE, new PermissionsUtil.IOnPermissionCallback() {
                    @Override
                    public void onPermissionDenied() {
                        // On the first denial, the usage reason is shown and the user asked again.
                        // If they deny a second time, init is never called, so neither INITSUCCESS
                        // nor INITFAIL is posted.
                        PermissionsUtil.remindPermissionUsage(mActivity, "获取该权限是为了提升您的游戏体验，禁止权限后将无法继续游戏", android.Manifest.permission.READ_PHONE_STATE , new PermissionsUtil.IOnPermissionCallback() {
                            @Override
                            public void onPermissionDenied() {

                            }

                            @Override
                            public void onPermissionGranted() {
                                initData.init();
                            }
                        });
                    }

                    @Override
                    public void onPermissionGranted() {
                        initData.init();
                    }
                });
            } else {
                initData.init();
            }
        } else {
            initData.init();
        }
    }


    //初始化
    public void initInterface(Context context, String appId, String appKey, InitListener  listener) {
        // Follows the same flow as the two-argument overload, but with an explicit appId and
        // appKey. One difference: when isTargetVersionAboveTen is true, init runs without asking
        // for READ_PHONE_STATE at all.
        mActivity = (Activity)context;
        initListener = listener;
        final InitData initData = new InitData(context, appId, appKey);
        if (PermissionsUtil.isNeedToRequestPermission(mActivity)) {
            if (!PermissionsUtil.isTargetVersionAboveTen(mActivity)) {
                if (!PermissionsUtil.checkSelfPermission(mActivity, android.Manifest.permission.READ_PHONE_STATE)) {
                    // 未拥有权限
                    PermissionsUtil.requestPermission(mActivity, android.Manifest.permission.READ_PHONE_STATE, new PermissionsUtil.IOnPermissionCallback() {
                        @Override
                        public void onPermissionDenied() {
                            PermissionsUtil.remindPermissionUsage(mActivity, "获取该权限是为了提升您的游戏体验，禁止权限后将无法继续游戏", android.Manifest.permission.READ_PHONE_STATE , new PermissionsUtil.IOnPermissionCallback() {
                                @Override
                                public void onPermissionDenied() {

                                }

                                @Override
                                public void onPermissionGranted() {
                                    initData.init();
                                }
                            });
                        }

                        @Override
                        public void onPermissionGranted() {
                            initData.init();
                        }
                    });
                } else {
                    initData.init();
                }
            } else {
                initData.init();
            }
        } else {
            initData.init();
        }
    }


    /**
     * 调用登陆接口
     */
    public void login(Activity activity, LoginListener listener) {
        // Login first passes through the update and notice gates. The activity and listener are
        // stored only when startToInvokeLogin is finally reached.
        checkNoticeAndUpdate(activity, listener);
    }

    /**
     * Route by the update field of the stored init response. An empty value or "0" goes to
     * checkNotice. Any other value opens UpdateNoticeLogic, and the flow continues only when it
     * reports "success". For example, with update "1", a dialog result other than "success" means
     * login never starts.
     */
    private void checkNoticeAndUpdate(final Activity activity, final LoginListener listener) {
        if (mInitSuccessReturnInitDao == null) {
            startToInvokeLogin(activity, listener);
        } else {
            Log.i("Demo_Game_TAG", "checkNoticeAndUpdate == null");
            UpdateDao updateDao = mInitSuccessReturnInitDao.getUpdate();
            String update = updateDao.getUpdate();
            if (!TextUtils.isEmpty(update)){
                if (update.equals("0")) {
                    checkNotice(activity, listener);
                } else {
                    // 遵循更新逻辑
                    /**
                     * @category 更新界面
                     */
                    UpdateNoticeLogic updateLogic = new UpdateNoticeLogic(activity);
                    updateLogic.decideUpdate(updateDao, new UpdateNoticeLogic.InitListener() {
                        @Override
                        public void onSting(String result) {
                            if (result != null && "success".equals(result)){
                                checkNotice(activity, listener);
                            }
                        }
                    });
                }
            }else{
                checkNotice(activity, listener);
            }

        }
    }

    /**
     * A notice value of 0 means show the notice, and login starts only after NoticeLogic reports
     * "success". A null notice, or any other value, starts login directly.
     */
    private void checkNotice(final Activity activity, final LoginListener listener) {
        NoticeDao noticeDao = mInitSuccessReturnInitDao.getNotice();
        if (noticeDao != null && noticeDao.getNotice() == 0){
            /**
             * @category 公告界面
             */
            NoticeLogic noticeLogic = new NoticeLogic(activity);
            noticeLogic.noticeShow(noticeDao.getContent(), new NoticeLogic.InitListener() {

                @Override
                public void onSting(String result) {
                    if (result != null && "success".equals(result)){
                        startToInvokeLogin(activity, listener);
                    }
                }
            });
        } else {
            startToInvokeLogin(activity, listener);
        }
    }

    /**
     * Must be called before login for the update and notice gates to apply. Until then, login goes
     * straight to FuseSDK.
     */
    public void setInitDaoForCheckNoticeAndUpdate(InitDao returnInitDao) {
        //  保存初始化Dao
        mInitSuccessReturnInitDao = returnInitDao;
    }

    /**
     * The activity and the static listener are saved before FuseSDK login starts, so the login
     * messages posted later find the listener in place.
     */
    private  void startToInvokeLogin(Activity activity, LoginListener loginListener) {
        Log.i("== null", "startToInvokeLogin: ");

        mActivity = activity;
        LSDK.loginListener = loginListener;
        FuseSDK.getInstance().login(activity);
    }

    /**
     * Replaces the static listener used by the LOGINSUCCESS, LOGINFAIL and LOGIN_RESLUT cases,
     * without going through the login gates.
     */
    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    /**
     * A null argument is ignored, so an earlier status listener stays registered.
     */
    public void listenInitStatus(InitListener listener){
        if (listener != null){
            this.mInitStatusListener = listener;
        }
    }

    /**
     * Called by the handler after initListener.initSuccess. If no status listener is set, it does
     * nothing.
     */
    public void tickInitSuccess(String message){
        if (mInitStatusListener != null){
            mInitStatusListener.initSuccess(message);
        }
    }

    /**
     * The stored account activity is what REMOTE_LOGIN closes through dismissCurrentActivity.
     */
    public void setLogoutListener(BaseAccountActivity accountActivity) {
        this.accountActivity = accountActivity;
    }

    /**
     * Setting this to false before startWelcome suppresses the cover; setting it to true lets the
     * cover show again.
     */
    public static void setWelcome(boolean welcome) {
        iswelcom = welcome;
    }

    /**
     * Lays the inflated "l_wecome" layout over the whole decor view for 3000 ms, then removes it.
     * iswelcom is cleared right after the animation starts, so later calls add nothing.
     */
    public static void startWelcome(Activity activity) {
        if (iswelcom){
            final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            final ViewGroup coverView = (ViewGroup) activity.getLayoutInflater().inflate(MResources.resourceId(activity, "l_wecome", "layout"), null);
            rootView.addView(coverView);
            // The empty click listener makes the cover consume taps, so touches do not reach the
            // game beneath while it is shown.
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Alpha runs from 1.0 to 1.0, so the cover stays fully opaque. The animation only
            // serves as a 3-second timer whose end removes the view.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
            animation.setDuration(3000);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    coverView.clearAnimation();
                    rootView.removeView(coverView);
                }
            });
            coverView.startAnimation(animation);
            iswelcom =false;
        }

    }

    //排他处理登录
    private  void dispatchKeyLogin(LoginDao loginDao){
        // Copies the login response into UserManager and the static AppConfig fields before any
        // listener is told. Code that reads AppConfig in loginSuccess therefore already sees the
        // new token and user.
        if (loginDao != null){
            UserManager.getInstance().getUser().setUid(loginDao.getUserCode());
            UserManager.getInstance().getUser().setLogin(true);
            AppConfig.EncryptToken = loginDao.getSecretToken();
            AppConfig.userCode = loginDao.getUserCode();
            AppConfig.account = loginDao.getUserName();
            AppConfig.userPhone = loginDao.getMobileNum();
            // Server flags use 0 for yes. For example, getMobile() returning 0 sets isBindPhone
            // true, and returning 1 sets it false; the ID card and one-key flags work the same
            // way.
            AppConfig.isBindPhone = loginDao.getMobile() == 0;
            AppConfig.isIDCard = loginDao.getIDCard() == 0;
            AppConfig.isOneKey = loginDao.getOneKey() == 0;
            UserManager.getInstance().saveUser(loginDao.getUserName(), loginDao.getPassword(), loginDao.getUserCode());
            LoginMessageInfo loginMessageInfo = new  LoginMessageInfo();
            loginMessageInfo.setUserCode(loginDao.getUserCode());
            loginMessageInfo.setUserName(loginDao.getUserName());
            loginMessageInfo.setLoginToken(loginDao.getLoginToken());
            // The flag is set before LOGINSUCCESS is queued, so getLoginState already returns true
            // when the listener runs.
            isLoginSuccessful = true;
            AppConfig.isLogout =false;
            send(LSDK.LOGINSUCCESS, loginMessageInfo);
        }
    }

    /*退出游戏接口  */
    public void exit(final Activity activity, final ExitListener listener) {
        // Builds a new dialog on every call and stores it in exitdialog for the shake check. The
        // click handler compares view ids through MResources, because the ids are looked up by
        // name at runtime.
        exitdialog = new ExitDialog2(activity, MResources.resourceId(activity, "L_MyDialog", "style"),
                new ExitDialog2.ExitListener2() {
                    @Override
                    public void onExitClick(View view) {
                        // The exit button ends the login session, notifies the listener, finishes
                        // the activity and kills the process. As a result, nothing after this
                        // branch runs on that path.
                        if (view.getId() == MResources.resourceId(activity, "dialog_exit", "id")) {
                            //清除当前的登录状态
                            OnLineUser.getInstance().shutDown();
                            listener.ExitSuccess("exit");
                            //finish主界面
                            if (activity!=null)
                                activity.finish();
                            //结束进程
                            android.os.Process.killProcess(android.os.Process.myPid());
                            //退出JVM(java虚拟机),释放所占内存资源,0表示正常退出(非0的都为异常退出)
                            System.exit(0);
                        } else if (view.getId() == MResources.resourceId(activity, "dialog_cancel", "id")) {
                            listener.fail("fail");
                        }
                        // This is reached for the cancel button and for any other clicked view:
                        // only the dialog is closed.
                        exitdialog.dismiss();
                    }
                });
        exitdialog.show();

    }

    /**
     * Each call creates a fresh DamePData bound to the activity and hands the order to it. No
     * state is kept in LSDK.
     */
    public void payment(Activity activity,  PaymentInfo paymentInfo) {
        DamePData orderHelper = new DamePData(activity);
        orderHelper.pay(activity,paymentInfo);
    }

    public void setIPaymentCallback(IPaymentCallback dealPayCallBack) {
        mPaymentCallback = dealPayCallBack;
    }

    /**
     * obtainMessage reuses a pooled Message. Messages from all three send overloads are handled on
     * the main thread, in the order they become due.
     */
    public void send(int what) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        handler.sendMessage(msg);
    }

    public void send(int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * The message is handled after delayMillis milliseconds; earlier due messages still run first.
     */
    public void send(int what, Object obj, int delayMillis) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessageDelayed(msg, delayMillis);
    }
    //获取sdk版本号
    public String getVersion(){
    	return AppConfig.LSDK_VER;
    }


    //获取渠道
    public String getAgent(Activity activity) {
        // Reads the channel value from the app metadata key "okAgent".
        return LUtils.getMeteData(activity, "okAgent");
    }


    public String getFuseAgent(Activity activity, String protectKey) {
        // Returns "" for a null or empty key without reading metadata; otherwise it returns the
        // metadata value stored under protectKey.
        return TextUtils.isEmpty(protectKey) ? "" : LUtils.getMeteData(activity, protectKey);
    }

    public void addQGroup(Activity activity, String key){
        Intent intent = new Intent();
        // The key is appended raw after an already percent-encoded prefix, so a key containing
        // reserved characters goes into the URI as given.
        String encodeKey = "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key;
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=" + encodeKey));
        // startActivity throws when no installed app handles the scheme; the catch turns that into
        // a toast instead of a crash.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.toastMsg(activity, "您的手机未安装手Q或安装的版本不支持，请检查后再试");
        }
    }

    /**
     * Downloads the share icon, saves it through MediaStore to obtain a content Uri, then sends
     * text and image to the target activity with request code 19. If the download fails,
     * imageFailed does nothing and no share screen opens.
     */
    private void startWXMomentsShare(final Activity activity, final String content, final String iconUrl) {
        RetrofitUtil.getInstance().downLoadImage(activity, iconUrl, new RetrofitUtil.IMomentsImageCallback() {
            @Override
            public void imageSuccess(Bitmap bitmap) {
                //把bitmap bitmap保存到相册
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null));
                Intent intent = new Intent(Intent.ACTION_SEND);
                ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");
                intent.setComponent(comp);
                intent.putExtra("Kdescription",content);
                intent.putExtra(Intent.EXTRA_TEXT, content);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*;text/plain");
                activity.startActivityForResult(intent, 19);
            }

            @Override
            public void imageFailed(String message) {

            }
        });
    }

    /**
     * Fetches the share text, picture and id, signed with EncryptToken plus appKey, then offers
     * five targets in a dialog. Each target uses its own request code, which onActivityResult maps
     * to a share type.
     */
    public void share(final Activity activity, IShareCallback callback) {
        if (mShareCallback == null && callback != null) {
            mShareCallback = callback;
        }
        String userCode = UserManager.getInstance().getUser().getUid();
        String requestParams = TransformUtil.getParams(RequestParamsFactory.getGetShare(), AppConfig.EncryptToken + AppConfig.appKey);
        Subscription subscription = RetrofitUtil.getInstance().getShare(requestParams, userCode, new ProgressSubscriber<>(false, activity, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String t) {
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = new Gson();
                    ShareBeanDao shareBeanDao = gson.fromJson(t, ShareBeanDao.class);
                    if (shareBeanDao != null ) {
                        mShareId = shareBeanDao.getShareId();
                        final String shareMsg = shareBeanDao.getShareMsg();
                        final String iconUrl = shareBeanDao.getSharePic();
                        // shareMsg seeds a StringBuilder that every target reads with toString;
                        // nothing is appended to it.
                        final StringBuilder stringBuilder = new StringBuilder(shareMsg);
                        DialogUtil.showShareDialog(activity, new DialogUtil.IShareListener() {
                            // One Intent is created per dialog and shared by all five target
                            // handlers. A component, type or extra set by one target stays on it
                            // if another target is picked later in the same dialog.
                            Intent intent = new Intent(Intent.ACTION_SEND);

                            @Override
                            public void shareToQQ() {
                                if (isInstallAppInPhone(activity, "com.tencent.mobileqq")) {
                                    ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                                    intent.setComponent(comp);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                                    // Request code 16 is mapped back to IShareCallback.Type.QQ in
                                    // onActivityResult.
                                    activity.startActivityForResult(intent, 16);
                                } else {
                                    ToastUtil.toastMsg(activity, "手机未安装QQ");
                                }
                            }

                            @Override
                            public void shareToQQZone() {
                                if (isInstallAppInPhone(activity, "com.qzone")) {
                                    ComponentName name = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                                    intent.setComponent(name);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                                    // Request code 17 is mapped back to Type.QQZone.
                                    activity.startActivityForResult(intent, 17);
                                } else {
                                    ToastUtil.toastMsg(activity, "手机未安装QQ空间");
                                }
                            }

                            @Override
                            public void shareToWeibo() {
                                if (isInstallAppInPhone(activity, "com.sina.weibo")) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // Unlike the other targets, this sends the text as a URL query
                                    // parameter on a VIEW intent. The single-argument
                                    // URLEncoder.encode uses the platform default charset.
                                    intent.setData(Uri.parse("sinaweibo://sendweibo?content=" + URLEncoder.encode(stringBuilder.toString())));
                                    activity.startActivityForResult(intent, 20);
                                } else {
                                    ToastUtil.toastMsg(activity, "手机未安装新浪微博");
                                }
                            }

                            @Override
                            public void shareToWxFriend() {
                                if (isInstallAppInPhone(activity, "com.tencent.mm")) {
                                    ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                    intent.setComponent(componentName);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                                    // Request code 18 is mapped back to Type.WeChat; the moments
                                    // path uses 19, and the VIEW-intent path above uses 20.
                                    activity.startActivityForResult(intent, 18);
                                } else {
                                    ToastUtil.toastMsg(activity, "手机未安装微信");
                                }
                            }

                            @Override
                            public void shareToWxMoments() {
                                if (isInstallAppInPhone(activity, "com.tencent.mm")) {
                                    startWXMomentsShare(activity, stringBuilder.toString(), iconUrl);
                                } else {
                                    ToastUtil.toastMsg(activity, "手机未安装微信");
                                }
                            }

                        });
                    }
                }
            }

            @Override
            public void onError(String errorDetail) {
                ToastUtil.toastMsg(activity, errorDetail);
            }
        }));
        //添加到Subscription 队列
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(subscription);
    }

    /**
     * 检测是否安装应用
     *
     * @param activity 上下文
     * @param packageName 应用包名
     * @return 是否安装APP
     */
    public boolean isInstallAppInPhone(Activity activity, String packageName) {
        // A null activity or empty name returns false without querying. Otherwise it scans every
        // installed package and compares names case-insensitively.
        if (activity != null && !TextUtils.isEmpty(packageName)) {
            //Get the list of installed PackagesInfo
            List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
            //determines whether the specified PackagesInfo is installed
            if (packages != null) {
                for (int j = 0; j < packages.size(); j++) {
                    if (packages.get(j).packageName.equalsIgnoreCase(packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Registers the shake listener on the accelerometer at UI rate. Pair each call with onDestroy:
     * calling this twice replaces the field, so only the latest listener can be unregistered.
     */
    public void onCreate(Activity activity) {
        try {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            shakeSensorEventListener = new ShakeSensorEventListener();
            sensorManager.registerListener(shakeSensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If onCreate never ran, sensorManager is null; the resulting exception is caught and printed.
     */
    public void onDestroy(Activity activity) {
        try {
            sensorManager.unregisterListener(shakeSensorEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflects the static flag, which is true from dispatchKeyLogin until a failure, logout or
     * remote-login message clears it.
     */
    public boolean getLoginState() {
        return isLoginSuccessful;
    }
    /**
     * 工具权限校验结果回调方法
     *
     * @param requestCode  权限校验请求码
     * @param permissions  权限名称
     * @param grantResults 校验结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to PermissionsUtil so the callbacks registered in initInterface receive the
        // grant or denial.
        PermissionsUtil.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Acts only after share has stored a share id. resultCode and data are not read, so any return
     * with codes 16 to 20 counts. For example, requestCode 17 reports Type.QQZone, then logs the
     * share with the QQZone type label.
     */
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        if (!TextUtils.isEmpty(mShareId)){
            String type = "";
            switch (requestCode) {
                case 16:
                    type = "QQ";
                    if (mShareCallback != null){
                        mShareCallback.shared(IShareCallback.Type.QQ);
                    }
                    break;
                case 17:
                    type = "QQ空间";
                    if (mShareCallback != null){
                        mShareCallback.shared(IShareCallback.Type.QQZone);
                    }
                    break;
                case 18:
                    type = "微信好友";
                    if (mShareCallback != null){
                        mShareCallback.shared(IShareCallback.Type.WeChat);
                    }
                    break;
                case 19:
                    type = "微信朋友圈";
                    if (mShareCallback != null){
                        mShareCallback.shared(IShareCallback.Type.Moments);
                    }
                    break;
                case 20:
                    type = "新浪微博";
                    if (mShareCallback != null){
                        mShareCallback.shared(IShareCallback.Type.WeiBo);
                    }
                    break;
            }
            // Any other request code leaves type empty, so no share-log request is sent.
            if (!TextUtils.isEmpty(type)) {
                String userCode = UserManager.getInstance().getUser().getUid();
                HashMap<String, Object> shareLogParams = RequestParamsFactory.getShareLog(activity, type, mShareId, userCode);
                String requestParams = TransformUtil.getParams(shareLogParams, AppConfig.EncryptToken + AppConfig.appKey);
                Subscription subscription = RetrofitUtil.getInstance().shareLog(requestParams, userCode, new ProgressSubscriber<>(false, activity, new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String t) {
                        LLog.e("分享记录接口调用成功");
                    }

                    @Override
                    public void onError(String errorDetail) {
                        LLog.e("分享记录接口调用失败 = " + errorDetail);
                    }
                }));
                CompositeSubscription mCompositeSubscription = new CompositeSubscription();
                mCompositeSubscription.add(subscription);
            }
        }
    }

    /**
     * Static, so the listener set here survives across getInstance calls and is used by the LOGOUT
     * case.
     */
    public static void setUserListener(UserApiListenerInfo listener) {
        userlistenerinfo = listener;
    }


    /**
     * 用户信息数据提交
     * @param context
     * @param extraDataInfo
     */
    public static void setExtData(Context context, ExtraDataInfo extraDataInfo) {
        // A null context is skipped silently; otherwise a new ExtraData submits extraDataInfo.
        if (context != null){
            ExtraData extraData = new ExtraData();
            extraData.setExtraData(context, extraDataInfo);
        }
    }


    /**
     * 通知是否实名
     */
    private void notifyRealName() {
        // Called from the LOGINSUCCESS case, after the login listener. It reports the current uid
        // with a fixed status whenever a callback is stored.
        if (mRealNameCallback != null) {
            // 认证状态 0：未认证
            mRealNameCallback.realName(UserManager.getInstance().getUser().getUid(), 0);
        }
    }

    /**
     * Only stores the callback, and the activity argument is not used. The callback fires on the
     * next LOGINSUCCESS, not on this call.
     */
    public void isReal(Activity mActivity, IRealNameCallback mRealNameCallback) {
        this.mRealNameCallback = mRealNameCallback;
    }

    /**
     * Fetches the account picture URL, signed like share, with the first ProgressSubscriber flag
     * set to true. It then downloads the image and shows it in a dialog.
     */
    public void wxPublicAccount(final Activity activity) {
        String userCode = UserManager.getInstance().getUser().getUid();
        String requestParams = TransformUtil.getParams(RequestParamsFactory.getGetPublicAccountCode(), AppConfig.EncryptToken + AppConfig.appKey);
        Subscription subscription = RetrofitUtil.getInstance().getPublicAccountCode(requestParams, userCode, new ProgressSubscriber<>(true, activity, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String t) {
                if (!TextUtils.isEmpty(t)) {
                    LLog.e("获取公众号图片码调用成功 = " + t);
                    Gson gson = new Gson();
                    PublicAccountDao publicAccountDao = gson.fromJson(t, PublicAccountDao.class);
                    String publicPic = publicAccountDao.getPublicPic();
                    LLog.e("publicPic  == " + publicPic);
                    RetrofitUtil.getInstance().downLoadImage(activity, publicPic, new RetrofitUtil.IMomentsImageCallback() {
                        @Override
                        public void imageSuccess(final Bitmap bitmap) {
                            // The dialog is posted through runOnUiThread, so it is created on the
                            // UI thread whichever thread delivers imageSuccess.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.showPublicAccountDialog(activity, bitmap);
                                }
                            });
                        }

                        @Override
                        public void imageFailed(String errorDetail) {
                            ToastUtil.toastMsg(activity, errorDetail);
                        }
                    });
                }
            }

            @Override
            public void onError(String errorDetail) {
                LLog.e("获取公众号图片码调用失败 = " + errorDetail);
                ToastUtil.toastMsg(activity, errorDetail);
            }
        }));
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(subscription);
    }
}
