/*
 * Keeps the current role and reports online time to the server on a timer. saveOnLineRoleInfo
 * stores the role fields. On the first call after a reset, with AppConfig.onLineTime above zero,
 * it schedules AlarmTask to run at once and then every onLineTime minutes. Each run moves to the
 * main thread and calls sendOnLineTime, which posts the user id and role data to roleOnLine; a
 * reply with forceOffline 1 sends LOGOUT through GameSdk. resetAlreadySave and shutDown stop the
 * cycle, and setContext must come before any request, since the subscriber and error toast use
 * that context.
 */
package com.EldaLio.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.ForceOfflineDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.utils.LLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class OnLineUser {
    private static OnLineUser onLineUser = null;

    private String serverId;
    private String roleId;
    private String roleName;
    private String serverName;
    private String userName;

    private CompositeSubscription subscriptions;
    /**
     * True once role info is saved. It stops a second timer schedule and gates sendOnLineTime, so
     * tasks already posted send nothing after a reset.
     */
    private boolean isAlreadySave;
    private Timer timer;
    private AlarmTask alarmTask;
    Context context;

    private OnLineUser() {
        subscriptions = new CompositeSubscription();
        isAlreadySave = false;
        timer = new Timer();
        alarmTask = new AlarmTask();
    }

    private class SendOnLineTimeTask extends TimerTask {
        @Override
        public void run() {
            sendOnLineTime();
        }
    }

    public static OnLineUser getInstance() {
        if (onLineUser == null) {
            synchronized (OnLineUser.class) {
                if (onLineUser == null) {
                    onLineUser = new OnLineUser();
                }
            }
        }
        return onLineUser;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAlreadySave() {
        return isAlreadySave;
    }

    /**
     * Cancels and drops the timer and the task: a cancelled Timer cannot schedule again and a
     * TimerTask can be scheduled only once, so the next save builds new ones.
     */
    public void resetAlreadySave() {
        isAlreadySave = false;
        if (timer != null || alarmTask != null) {
            timer.cancel();
            timer = null;
            alarmTask.cancel();
            alarmTask = null;
        }
    }

    public void saveOnLineRoleInfo(@NonNull String serverId, @NonNull String serverName, @NonNull String roleId, @NonNull String roleName, @NonNull String userName) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.userName = userName;

        if (!isAlreadySave && AppConfig.onLineTime > 0) {
            if (timer == null || alarmTask == null) {
                timer = new Timer();
                alarmTask = new AlarmTask();
            }
            // The period is in milliseconds: onLineTime 5 gives 5 * 60 * 1000 = 300000, so the
            // first report goes out at once and the next one five minutes later.
            timer.schedule(alarmTask, 0, AppConfig.onLineTime * 60 * 1000);
        }
        isAlreadySave = true;
    }

    public void sendOnLineTime() {
        if (isAlreadySave) {
            String userId = UserManager.getInstance().getUser().getUid();
            HashMap<String, Object> data = RequestParamsFactory.getRoleOnLineParamsData(OnLineUser.getInstance(), userId);
            // Signed with EncryptToken plus appKey, unlike the login request.
            String jsonRequest = TransformUtil.getParams(data, AppConfig.EncryptToken + AppConfig.appKey);
            Subscription subscribe = RetrofitUtil.getInstance().roleOnLine(jsonRequest, userId, new ProgressSubscriber<String>(false, context, new SubscriberOnNextListener<String>() {
                @Override
                public void onNext(String s) {
                    LLog.e("在线时长接口请求成功  " + s);
                    Gson gson = new Gson();
                    ForceOfflineDao dao = gson.fromJson(s, ForceOfflineDao.class);
                    if (dao.getForceOffline() == 1) {//是否强制下线
                        GameSdk.getInstance().sendMessage(LSDK.LOGOUT, "logout");
                    }
                }

                @Override
                public void onError(String error) {
                    LLog.e("提交角色信息失败  === " + error);
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }));
            subscriptions.add(subscribe);
        }

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void shutDown() {
        isAlreadySave = false;
        if (timer != null || alarmTask != null) {
            timer.cancel();
            timer = null;
            alarmTask.cancel();
            alarmTask = null;
            // Unlike resetAlreadySave, this also drops pending requests.
            subscriptions.clear();
        }
    }


    private class AlarmTask extends TimerTask {
        @Override
        public void run() {
            // The request builds its loading dialog, so it goes out from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sendOnLineTime();
                }
            });
        }
    }

}
