/*
 * Runs SDK startup. The three-argument constructor stores the app id, key, agent and channel code
 * in GlobalConfig. start then asks for storage permission, and either answer calls startInit,
 * which sends the signed init request that InitCallback handles. A good reply reaches
 * onInitSuccess, which caches the LoginConfig, copies its flags into GlobalConfig, sends
 * INITSUCCESS through GameSdk and starts a patch download when the config names one. A failure
 * shows a dialog whose retry calls startInit again. Separately, uploadCrashLog posts a crash log
 * file.
 */
package com.EldaLio.module.sdkinit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.bean.LoginConfig;
import com.EldaLio.net.bean.PatchInfo;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.bean.Patch;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.PermissionUtils;
import com.google.gson.Gson;
import com.kwai.monitor.log.TurboAgent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/*
     SDK初始化逻辑
     主要业务：
     1.SDK初始化
     2.上传崩溃日志
*/
public class SdkInitializer {
    /**
     * Created only by the three-argument constructor, so startInit needs that constructor to have
     * run.
     */
    private CompositeSubscription subscriptions = null;
    /**
     * Package-private so the callbacks in this package can pass it back into startInit;
     * showInitError casts it to Activity.
     */
    Context context;

    public SdkInitializer() {
    }

    public SdkInitializer(Context context, String appId, String appKey) {
        this();
        this.context = context;
        // Must exist before start, because every startInit call adds to it.
        subscriptions = new CompositeSubscription();
        // Runs after context is set, since storeAppInfo reads meta-data and the channel code
        // through context.
        storeAppInfo(appId, appKey);
    }

    /**
     * 开始SDK初始化
     *
     * @param context 应用上下文
     */
    void startInit(Context context) {
        Log.i("sdkInit", "start");
        HashMap<String, Object> params = RequestParamsFactory.getInitParamsData(context);
        // Needs GlobalConfig.appKey, which storeAppInfo set in the constructor.
        String sign = HttpUtil.signParams(params, GlobalConfig.SECRETTOKEN + GlobalConfig.appKey);
        Subscription subscribe = ApiClient.getInstance().callApiCode1(sign, new RequestTask<>(false, context,
                new InitCallback(this, context)));
        // Each call, including each retry, adds a new subscription to the same set.
        subscriptions.add(subscribe);
    }

    /*初始化成功*/
    void onInitSuccess(LoginConfig config, Context context) {
        // Caching and setLoginConfig run before applyInitConfig, so the config is already stored
        // when INITSUCCESS is sent.
        GlobalConfig.cachingInitData(config);
        GameSdk.getInstance().setLoginConfig(config);
        applyInitConfig(config, "success");
        Patch patch = config.getPatch();
        // A patch is fetched only when its patch field is non-zero and its path is non-empty. The
        // Patch is turned into a PatchInfo by a Gson round trip, which copies the fields whose
        // JSON names match.
        if (patch != null && patch.getPatch() != 0 && !TextUtils.isEmpty(patch.getPath())) {
            new PatchManager(context).downloadPatch(new Gson().fromJson(new Gson().toJsonTree(patch), PatchInfo.class));
        }
    }

    private void applyInitConfig(LoginConfig config, String msg) {
        Log.i("init return date", "setInit: initDao = " + config.toString());
        // Only the exact string "true" sets isLogin. Any other value, null included, clears it and
        // stores the notice text as simulatorMsg.
        if ("true".equals(config.getEmulatorFlag())) {
            GlobalConfig.isLogin = true;
        } else {
            GlobalConfig.isLogin = false;
            GlobalConfig.simulatorMsg = config.getNoticeText();
        }
        GlobalConfig.configFlag = config.getConfigFlag();
        // A positive server timeout wins; otherwise a positive fallback is used; if both are zero
        // or below, the current pollingInterval is kept. Example: timeout 0 and fallback 15 give
        // 15.
        int timeout = config.getTimeout();
        if (timeout <= 0) {
            if (config.getFallbackTimeout() > 0) {
                GlobalConfig.pollingInterval = config.getFallbackTimeout();
            }
        } else {
            GlobalConfig.pollingInterval = timeout;
        }
        // An autoLogin of 0 enables auto login; any other value disables it.
        if (config.getAutoLogin() == 0) {
            GlobalConfig.autoLoginEnabled = true;
        } else {
            GlobalConfig.autoLoginEnabled = false;
        }
        // A non-empty welcome message is sent with INITSUCCESS in place of the word "success".
        if (msg.equals("success")) {
            // Reached on every init success, since onInitSuccess is the only caller and always
            // passes "success".
            String welcomeMessage = config.getWelcomeMessage();
            if (!TextUtils.isEmpty(welcomeMessage)) {
                GameSdk.getInstance().sendMessage(LSDK.INITSUCCESS, welcomeMessage);
            } else {
                GameSdk.getInstance().sendMessage(LSDK.INITSUCCESS, msg);
            }
        }
    }

    /*初始化失败*/
    void showInitError(String message) {
        // Shows the message after a fixed prefix, with a "重试" button whose confirm runs startInit
        // again through RetryInitCallback.
        DialogUtils.showDialog((Activity) context, "初始化失败：" + message,
                new RetryInitCallback(this), "重试");
    }

    /*保存渠道信息到全局变量，供后续请求使用*/
    private void storeAppInfo(String appId, String appKey) {
        GlobalConfig.appId = appId;
        GlobalConfig.appKey = appKey;
        // The agent and channel code are read once here and kept in GlobalConfig for later
        // requests.
        GlobalConfig.agent = CommonUtils.getMetaData(context, "okAgent");
        GlobalConfig.channelCode = CommonUtils.getChannelCode(context);
    }


    /**
     * 上传崩溃日志
     */
    final void uploadCrashLog() {
        try {
            // The log is where LCrashHandler writes it, in Lgame under external storage; with no
            // file there is nothing to upload.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lgame/crash_log_file_name.log";
            File file = new File(path);

            if (!file.exists()) {
                return;
            }

            String logContent = null;
            try {
                try (DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file.getAbsolutePath()))) {
                    // A file longer than Integer.MAX_VALUE bytes cannot fit in one array, so it is
                    // rejected with an IOException before any allocation.
                    long size = file.length();
                    if (size > Integer.MAX_VALUE) {
                        throw new IOException("日志文件内容太长");
                    }
                    byte[] buffer = new byte[(int) size];
                    // readFully throws EOFException if the file shrinks during the read. Like any
                    // IOException, this leaves logContent null, so nothing is uploaded.
                    dataInputStream.readFully(buffer);
                    // An empty file decodes to "", which the isEmpty check below also skips.
                    logContent = new String(buffer, "UTF-8");
                }
            } catch (IOException e) {
                e.printStackTrace();
                DebugLogUtil.logError("日志文件内容太长");
            }

            if (!TextUtils.isEmpty(logContent)) {
                // Signed like the init request, with SECRETTOKEN plus appKey.
                HashMap<String, Object> params = RequestParamsFactory.getCrashLogParamsData(context, logContent);
                String sign = HttpUtil.signParams(params, GlobalConfig.SECRETTOKEN + GlobalConfig.appKey);
                // LogUploadSubscriber deletes this file when the server replies.
                Subscription subscribe = ApiClient.getInstance().callApiCode23(sign,
                        new LogUploadSubscriber(this, file));
                new CompositeSubscription().add(subscribe);
            }
        } catch (Exception e) {
            // Any other failure, such as a storage path error, is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 请求存储权限
     */
    final void requestStoragePermission(Context context) {
        // Does nothing on a non-Activity context; the answer goes to StorageRequestCallback.
        if (context instanceof Activity) {
            PermissionUtils.checkPermission((Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "拒绝该权限，下次登录将无法使用自动登录功能",
                    new StorageRequestCallback(this));
        }
    }

    /**
     * 请求存储权限后开始初始化，并注册OAID回调
     */
    public void start() {
        // Null only after the no-argument constructor; start then does nothing.
        if (context == null) return;

        if (context instanceof Activity) {
            // Either answer to this check leads StoragePermissionCallback to call startInit.
            PermissionUtils.checkPermission((Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "拒绝该权限，下次登录将无法使用自动登录功能",
                    new  StoragePermissionCallback(this));

            // The OAID listener is registered only when all three meta-data values are present.
            // Any missing value returns early, which does not undo the permission check started
            // above.
            String appId = CommonUtils.getMetaData(context, "KsAppId");
            if (TextUtils.isEmpty(appId)) return;

            String appName = CommonUtils.getMetaData(context, "KsAppName");
            if (TextUtils.isEmpty(appName)) return;

            String okAgent = CommonUtils.getMetaData(context, "okAgent");
            if (TextUtils.isEmpty(okAgent)) return;

            TurboAgent.registerOAIDListener(context, new OaidListener(this, appId, appName, okAgent));
        }
    }

}
