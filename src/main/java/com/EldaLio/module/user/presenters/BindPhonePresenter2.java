package com.EldaLio.module.user.presenters;

import android.content.Context;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.user.contracts.PhoneBindContract;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the phone-binding screen. It registers itself with the view when built and tracks
 * every request so stop() can cancel them.
 */
public class BindPhonePresenter2 implements PhoneBindContract.PhoneBindPresenter
{
	PhoneBindContract.PhoneBindView view;

	private Subscription subscription;
	private CompositeSubscription subscriptions;

	public BindPhonePresenter2(PhoneBindContract.PhoneBindView view)
	{
		this.view = view;
		this.view.setPresenter(this);
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void start()
	{

	}

	@Override
	public void fetchUserData(final Context context,int nThreeLoginType)
	{
		// This needs a logged-in user, since getUser() is used without a check. The request is
		// signed with the user key plus the shared suffix.
		String uid=UserManager.getInstance().getUser().getUid();
		String sign_n = HttpUtil.signParams(RequestParamsFactory.getPayRecordParamsData(context,uid,nThreeLoginType), GlobalConfig.EncryptToken
				+ GlobalConfig.appKey);
		subscription = ApiClient.getInstance().callApiCode29( sign_n,uid,
				new RequestTask<>(true, context, new BindPhoneCallback(this)));
		// The field keeps only the latest request, while the composite holds all of them for
		// stop().
		subscriptions.add(subscription);

	}
	@Override
	public void stop()
	{
        // clear() unsubscribes pending requests but leaves the composite usable, so fetchUserData
        // still works after stop().
        subscriptions.clear();
	}
}
