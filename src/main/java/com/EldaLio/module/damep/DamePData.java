/*
 * Starts a payment for a PaymentInfo: it picks the user key, sends an order request, and routes
 * the server's reply to one of two payment flows. The reply JSON becomes a DamePOrderDao and is
 * filled with fields from the PaymentInfo. A Fusion channel goes to FuseSDK. Any other channel
 * registers a pending order and opens BaseAccountActivity with the raw reply. Request failures
 * show a toast.
 */
package com.EldaLio.module.damep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.EldaLio.common.PaymentInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.DamePOrderDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.sdk.FuseSDK;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.db.MonitorInitializer;
import com.EldaLio.utils.db.PendingOrder;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * DamE平台SDK数据处理
 */
public class DamePData {
    private Context context;
    /**
     * pay adds each order request's Subscription to this composite.
     */
    private CompositeSubscription subscriptions = null;

    public DamePData(Context context){
        this.context = context;
        subscriptions = new CompositeSubscription();
    }

    public void pay(final Context context, final PaymentInfo paymentInfo){
        /**
         *  有用户码时保存到当前用户，否则使用当前用户的uid
         */
        String user = paymentInfo.getUserCode();
        // A non-empty user code wins: it is saved with the current user's name and password and
        // sent as the user key. When it is null or empty, the current user's uid is sent instead.
        if(!TextUtils.isEmpty(user)){
            UserManager.getInstance().saveUser(UserManager.getInstance().getUser().getUserName(),UserManager.getInstance().getUser().getPwd(),user);
        }else {
            user = UserManager.getInstance().getUser().getUid();
        }
        // The request parameters come from RequestParamsFactory and are passed to
        // TransformUtil.getParams with AppConfig.EncryptToken + AppConfig.appKey as the second
        // argument.
        String vParams = TransformUtil.getParams(RequestParamsFactory.getPamentParamsData(context,paymentInfo,user),AppConfig.EncryptToken + AppConfig.appKey);
        Subscription subscription = RetrofitUtil.getInstance().order(vParams, user, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String result) {
                LLog.e("下单 = " + result);
                // The server reply holds only order data, so the game-side fields below are copied
                // from paymentInfo onto the parsed object.
                DamePOrderDao pOrderDao = new Gson().fromJson(result, DamePOrderDao.class);
                pOrderDao.setBillNo(paymentInfo.getBillNo());
                pOrderDao.setProductId(paymentInfo.getProductId());
                pOrderDao.setExtraInfo(paymentInfo.getExtraInfo());
                pOrderDao.setServerName(paymentInfo.getServerName());
                pOrderDao.setServerId(paymentInfo.getServerId());
                pOrderDao.setRoleName(paymentInfo.getRoleName());
                pOrderDao.setRoleId(paymentInfo.getRoleId());
                pOrderDao.setLevel(paymentInfo.getLevel());
                pOrderDao.setVip(paymentInfo.getVip());
                pOrderDao.setBalance(paymentInfo.getBalance());
                pOrderDao.setCurrency(paymentInfo.getCurrency());
                pOrderDao.setPartyName(paymentInfo.getPartyName());
                // equals is called on the constant, so a null channel does not throw and takes the
                // activity branch.
                if(AppConfig.Fusion.equals(pOrderDao.getChannel())){
                    FuseSDK.getInstance().payment(context,pOrderDao);
                }else {
                    Intent intent = new Intent(context,BaseAccountActivity.class);
                    Bundle bundle = new Bundle();
                    // The activity gets the unmodified reply string, not pOrderDao, so the fields
                    // copied above do not reach it.
                    bundle.putString("pay_info",result);
                    intent.putExtras(bundle);
                    intent.putExtra("showingType",2);
                    // 保存待查询订单, StatisticsHelper.callbackPayResult 查询支付结果
                    MonitorInitializer.getInstance(context).addPendingOrder(new PendingOrder(pOrderDao.getOrderId(), UserManager.getInstance().getUser().getUid(), GlobalConfig.EncryptToken));
                    context.startActivity(intent);
                }
            }

            @Override
            public void onError(String msg) {
                // Failure messages from the subscriber are shown as a short toast.
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        }));
        subscriptions.add(subscription);
    }
}
