/*
 * Uploads role information through RetrofitUtil.role. setExtraData first picks the uid. A
 * non-empty userCode from the ExtraDataInfo replaces the stored user's code in UserManager and is
 * used; otherwise the stored uid is used. The info and uid are then turned into parameters with
 * AppConfig.EncryptToken + AppConfig.appKey, and the reply and any error are ignored.
 */
package com.EldaLio.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 接入扩展数据，上传角色信息。
 **/
public class ExtraData {

    private CompositeSubscription subscriptions = null;

    public ExtraData() {
        subscriptions = new CompositeSubscription();
    }

    public void setExtraData(Context context, final ExtraDataInfo extraDataInfo) {

        String paramsData;//请求参数
        String uid;//用户userCode
        String userCode = extraDataInfo.getUserCode();
        if (!TextUtils.isEmpty(userCode)) {
            // Keeps the stored user name and password and swaps in only the new userCode, so later
            // requests that read the uid from UserManager use it too.
            UserManager.getInstance().saveUser(UserManager.getInstance().getUser().getUserName(), UserManager.getInstance().getUser().getPwd(), userCode);
            uid = userCode;
        } else {
            uid = UserManager.getInstance().getUser().getUid();
        }

        paramsData = TransformUtil.getParams(RequestParamsFactory.getExtraParamsData(context, extraDataInfo, uid), AppConfig.EncryptToken + AppConfig.appKey);
        Subscription rs = RetrofitUtil.getInstance().role(paramsData, uid, new ProgressSubscriber<String>(false, context, new SubscriberOnNextListener<String>() {
            // Both callbacks are empty, so neither success nor failure reaches the caller.
            @Override
            public void onNext(String json) {
            }

            @Override
            public void onError(String msg) {
            }
        }));
        subscriptions.add(rs);
    }
}
