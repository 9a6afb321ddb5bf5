/*
 * Sends the account-binding requests: sendVerifyCode and bindAccount each sign their parameters
 * and start an ApiClient call wrapped in a RequestTask, with a callback holding this presenter.
 * Each subscription is added to one composite that stop() cancels. The constructor registers the
 * presenter with its view.
 */
package com.EldaLio.module.user.presenters;

import android.content.Context;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.user.contracts.AccountBindContract;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BindAccountPresenter2 implements AccountBindContract.AccountBindPresenter
{
	AccountBindContract.AccountBindView view;

	private Subscription subscription;
	private CompositeSubscription subscriptions;
	public BindAccountPresenter2(AccountBindContract.AccountBindView view)
	{
		this.view=view;
		this.view.setPresenter(this);
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void start()
	{

	}

	@Override
	public void sendVerifyCode(final Context context, String phone)
	{
		// The verification request is signed with SECRETTOKEN plus appKey, while bindAccount uses
		// EncryptToken plus appKey.
		String sign = HttpUtil.signParams(RequestParamsFactory.getVerifyParamsData(context,phone,"3"),
				GlobalConfig.SECRETTOKEN + GlobalConfig.appKey);
		subscription = ApiClient.getInstance().callApiCode10( sign,
				new RequestTask<>(true, context, new SendCodeCallback(this)));
		subscriptions.add(subscription);

	}

	@Override
	public void bindAccount(Context context, String account, String password)
	{
		// The current user's uid is both part of the signed parameters and passed to the call
		// separately.
		String uid=UserManager.getInstance().getUser().getUid();
		String sign = HttpUtil.signParams(RequestParamsFactory.getBindAccountParamsData(context,account,password,uid), GlobalConfig.EncryptToken
				+ GlobalConfig.appKey);
		subscription = ApiClient.getInstance().callApiCode7( sign,uid,
				new RequestTask<>(true,context,new BindAccountCallback(this)));
		subscriptions.add(subscription);
	}

	@Override
	public void stop()
	{
		// clear() cancels pending requests but, unlike unsubscribe(), leaves the composite open
		// for later calls.
		subscriptions.clear();
	}
}
