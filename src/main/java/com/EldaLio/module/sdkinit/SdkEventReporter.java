/*
 * Sends game data out of the SDK. reportSceneEvent maps the scene id in an ExtraDataInfo to an
 * analytics event and is guarded by the global gismEnabled flag. submitExtraData signs the extra
 * data and posts it to the server. When a user code is supplied, it first switches to that id and
 * saves it. The request subscriptions are collected in one CompositeSubscription owned by this
 * instance.
 */
package com.EldaLio.module.sdkinit;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.user.UserManager;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 函数模块： 上报
 * 注释: 其他杂项业务
 */
public class SdkEventReporter {
    /**
     * Holds every subscription added by submitExtraData for the life of this reporter.
     */
    private CompositeSubscription subscriptions = null;

    static class UiHandler extends Handler {

    }

    public SdkEventReporter() {
        subscriptions = new CompositeSubscription();
    }



    /**
     * 上报场景事件（创建角色、等级提升等）
     */
    final void reportSceneEvent(ExtraDataInfo extraData) {
        // Returns with no effect when reporting is disabled, extraData is null, or the scene id is
        // empty. A scene id other than "createRole" or "levelUp" is also ignored further down.
        if (!GlobalConfig.gismEnabled || extraData == null) {
            return;
        }

        String sceneId = extraData.getScene_Id();
        if (TextUtils.isEmpty(sceneId)) {
            return;
        }
        if ("createRole".equals(sceneId)) {
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        } else if ("levelUp".equals(sceneId)) {
            // The level arrives as text. A missing level, or one such as "12a", throws
            // NumberFormatException, which is printed, and the upgrade event is skipped.
            try {
                GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                        .level(Integer.valueOf(extraData.getLevel()))
                        .build());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交扩展数据（可携带新的用户标识）
     */
    public void submitExtraData(Context context, ExtraDataInfo extraDataInfo) {
        // Starts from the logged-in user's id; getUser is used without a null check, so a stored
        // user is required.
        String uid = UserManager.getInstance().getUser().getUid();
        if(!TextUtils.isEmpty(extraDataInfo.getUserCode())){
            uid = extraDataInfo.getUserCode();
            // A non-empty user code replaces the uid and is saved together with the current user
            // name and password.
            UserManager.getInstance().saveUser(UserManager.getInstance().getUser().getUserName(),UserManager.getInstance().getUser().getPwd(),uid);
        }
        HashMap<String, Object> params = RequestParamsFactory.getExtraParamsData(context, extraDataInfo, uid);
        // Signed with EncryptToken plus appKey, unlike the init and crash log requests, which use
        // SECRETTOKEN plus appKey.
        String sign = HttpUtil.signParams(params, GlobalConfig.EncryptToken + GlobalConfig.appKey);
        // ReportCallback receives this reporter and the original extraDataInfo to handle the
        // reply.
        Subscription subscribe = ApiClient.getInstance().callApiCode15(sign, uid, new RequestTask<>(false, context, new ReportCallback(this, extraDataInfo)));
        subscriptions.add(subscribe);
    }


}
