/*
 * Runs SDK start-up. The three-argument constructor stores appId, appKey, the okAgent metadata and
 * the game version in AppConfig, and init() then sends the init request. A parsed InitDao is
 * cached and drives a chain of steps, each continuing only on "success": an optional update
 * prompt, an optional notice dialog, then setInit. setInit sets the login flag, either signals
 * INITSUCCESS through LSDK or starts FuseSDK, downloads an announced patch and finally uploads a
 * stored crash log. On failure the class either reports INITFAIL or, with an Activity context,
 * offers a retry dialog that calls init again.
 */
package com.EldaLio.module.init;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.InitDao;
import com.EldaLio.remote.bean.NoticeDao;
import com.EldaLio.remote.bean.Patch;
import com.EldaLio.remote.bean.UpdateDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.sdk.FuseSDK;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.PermissionsUtil;
import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 初始化
 *
 **/
public class InitData {

    /**
     * Created only by the three-argument constructor, and init() adds to it, so the no-argument
     * constructor alone is not enough before init().
     */
    private CompositeSubscription subscriptions = null;
    /**
     * Used by retries, setInit and uploadLog, which have no context parameter of their own;
     * several steps also branch on whether it is an Activity.
     */
    private Context context;

    public InitData() {
    }

    public InitData(Context ctx, String appId, String appKey) {
        this();
        this.context = ctx;
        subscriptions = new CompositeSubscription();
        // Writes static AppConfig fields, so the values apply process-wide and a second InitData
        // overwrites them.
        loadData(appId, appKey);
    }

    public void init() {
        init(context);
    }

    //加载并赋值
    private void loadData(String appId, String appKey) {
        AppConfig.appId = appId;
        AppConfig.appKey = appKey;
        AppConfig.agent = LUtils.getMeteData(context, "okAgent");
        AppConfig.gameVer = LUtils.getGameVer(context);
    }

    /**
     * 初始化
     */
    private void init(final Context context) {
        // Uses AppConfig.SECRETTOKEN + AppConfig.appKey rather than the EncryptToken of the
        // per-user requests; appKey must already be set by loadData.
        final String paramsData = TransformUtil.getParams(RequestParamsFactory.getInitParamsData(context), AppConfig.SECRETTOKEN + AppConfig.appKey);
        Subscription init = RetrofitUtil.getInstance().init(paramsData , new ProgressSubscriber<String>(false, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String json) {
                InitDao dao = new Gson().fromJson(json, InitDao.class);
                // A null InitDao, as Gson returns for an empty body, is reported as INITFAIL with
                // the raw JSON and ends the chain.
                if (dao != null) {
                    AppConfig.cachingInitData(dao);
                    checkNoticeAndUpdate(dao, context);
                } else {
                    LSDK.getInstance().send(LSDK.INITFAIL, json);
                }
            }

            @Override
            public void onError(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    // An "isEmulator:" prefix marks text to show as-is: for "isEmulator:abc" the
                    // dialog shows "abc". With an Activity this path neither sends INITFAIL nor
                    // offers a retry.
                    if (msg.startsWith("isEmulator:")) {
                        if (context instanceof Activity) {
                            DialogUtil.showTipDialog((Activity) context, msg.substring("isEmulator:".length()), false);
                        } else {
                            dealWithInitFailed(msg);
                        }
                    } else {
                        dealWithInitFailed(msg);
                    }
                } else {
                    dealWithInitFailed(msg);
                }
            }
        }));
        subscriptions.add(init);
    }

    //处理初始化失败
    private void dealWithInitFailed(String msg) {
        // Without an Activity no dialog can be shown, so the failure goes to LSDK and the chain
        // ends.
        if (!(context instanceof Activity)) {
            LSDK.getInstance().send(LSDK.INITFAIL, msg);
            return;
        }
        // Retry re-runs the whole init request with the same context and adds a new subscription;
        // nothing here limits how often it can be pressed.
        DialogUtil.showTipTwoDialog(((Activity) context), "初始化失败：" + msg, new DialogUtil.OnTipEnsureListener() {
            @Override
            public void ensure() {
                //点击确认再去初始化
                init(context);
            }
        }, "重试");
    }

    //检查公告、更新
    private void checkNoticeAndUpdate(final InitDao initDao, final Context context) {
        UpdateDao updateDao = initDao.getUpdate();
        // An empty switch or "0" skips the update step. Any other value lets UpdateNoticeLogic
        // decide, and the notice step runs only if it calls back with "success".
        String updateSw = updateDao.getUpdate();
        if (!TextUtils.isEmpty(updateSw) && !updateSw.equals("0")) {
            UpdateNoticeLogic updateLogic = new UpdateNoticeLogic(context);
            updateLogic.decideUpdate(updateDao, new UpdateNoticeLogic.InitListener() {
                @Override
                public void onSting(String s) {
                    if (s != null && "success".equals(s)) {
                        checkNotice(initDao, context);
                    }
                }
            });
        } else {
            checkNotice(initDao, context);
        }

    }

    //检查公告
    private void checkNotice(final InitDao initDao, final Context context) {
        NoticeDao noticeDao = initDao.getNotice();
        // The notice is shown only when getNotice() returns 0; a null NoticeDao or any other value
        // goes straight to setInit.
        if (noticeDao != null && noticeDao.getNotice() == 0) {
            NoticeLogic noticeLogic = new NoticeLogic(context);
            noticeLogic.noticeShow(noticeDao.getContent(), new NoticeLogic.InitListener() {
                @Override
                public void onSting(String s) {
                    //公告没有问题了
                    if (s != null && "success".equals(s)) {
                        setInit(initDao, "success");
                    }
                }
            });
        } else {
            //没公告，公告没有问题
            setInit(initDao, "success");
        }
    }


    private void setInit(InitDao initDao, String s) {
        LLog.e("初始化成功  === " + initDao.toString());
        // Only the exact string "true" enables login; any other value also stores the server's
        // simulator message.
        if ("true".equals(initDao.getLogin())) {
            AppConfig.isLogin = true;
        } else {
            AppConfig.isLogin = false;
            AppConfig.simulatorMsg = initDao.getSimulatorMsg();
        }
        // In the fusion channel FuseSDK.init runs instead of sending INITSUCCESS here.
        if (AppConfig.Fusion.equals(initDao.getChannel())) {
            /* 配置一些全局的东西 */
            AppConfig.isFusion = true;
            /* 融合的接入方式  */
            FuseSDK.getInstance().init(context, null);
        } else {
            // Every caller in this class passes "success", so outside fusion this always reports
            // INITSUCCESS.
            if (s.equals("success")) {
                //初始化成功
                LSDK.getInstance().send(LSDK.INITSUCCESS, s);
            }
        }
        Patch patch = initDao.getPatch();
        // A patch is downloaded only when present, its flag is non-zero and it has a path, after
        // the success signal has already been sent.
        if (patch != null && patch.getPatch() != 0 && !TextUtils.isEmpty(patch.getPath())) {
            new PatchLogic(context).downLoadPatchDexFile(patch);
        }
        checkReadStoragePermissionAndUploadLog(context);
    }

    /**
     * 检测存储卡读权限，并上传日志
     *
     * @param context
     */
    private void checkReadStoragePermissionAndUploadLog(Context context) {
        // Nothing is uploaded for a non-Activity context, since the permission calls take an
        // Activity.
        if (context instanceof Activity) {
            if (PermissionsUtil.isNeedToRequestPermission((Activity) context)) {
                // When the permission must be requested and is missing, the log is uploaded only
                // on grant; on denial it stays on disk for a later successful init.
                if (!PermissionsUtil.checkSelfPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        /* 没有当前权限 申请权限 */
                    PermissionsUtil.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionsUtil.IOnPermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            /* SDK 授权 成功  上传日志*/
                            uploadLog();
                        }

                        @Override
                        public void onPermissionDenied() {
                        }
                    });
                } else {
                    uploadLog();
                }
            } else {
                uploadLog();
            }
        }

    }

    /**
     * 上传日志到服务器
     */
    private void uploadLog() {
        // The crash log has a fixed name under /Lgame/ on external storage; if it is absent
        // nothing happens.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lgame/" + "crash_log_file_name.log";
        final File file = new File(filePath);
        if (file.exists()) {
            String entity = null;
            //先读出文件的内容
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(file.getAbsolutePath()));
                long len = file.length();
                // readFully needs an int-sized array, so files longer than Integer.MAX_VALUE bytes
                // go through the same catch as read errors, which abandons the upload.
                if (len > Integer.MAX_VALUE){
                    throw new IOException("日志文件内容太长");
                }
                byte[] content = new byte[(int) len];
                in.readFully(content);
                entity = new String(content, "UTF-8");
            } catch (IOException e) {
                LLog.e("日志文件内容太长");
                return;
            }finally {
                try {
                    if (in!=null){
                        in.close();
                    }
                } catch (IOException e) {
                    LLog.e("日志文件内容太长");
                }
            }

            // An empty file gives an empty string and is neither uploaded nor deleted.
            if (!TextUtils.isEmpty(entity)) {
                LLog.e("奔溃日志内容 start \uFF1A \n" + entity + "\n  奔溃日志  end.");
                String params = TransformUtil.getParams(RequestParamsFactory.getCrashLogParamsData(context, entity), AppConfig.SECRETTOKEN + AppConfig.appKey);
                Subscription subscription = RetrofitUtil.getInstance().uploadCrashLog(params, new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        //完成
                    }

                    @Override
                    public void onError(Throwable e) {
                        LLog.e("onError  上传日志文件失败 = " + e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        LLog.e("onNext  上传日志文件成功，返回 = " + s);
                        // The file is deleted only after the server answers, so a failed upload
                        // leaves it to be sent on the next init.
                        file.delete();
                    }
                });
                CompositeSubscription compositeSubscription = new CompositeSubscription();
                compositeSubscription.add(subscription);
            }
        }
    }

}
