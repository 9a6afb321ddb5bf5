package com.EldaLio.module.user.presenters;

import android.content.Context;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.user.contracts.GiftBagListContract;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the gift-bag list. It registers itself with the view when built and tracks
 * every request so stop() can cancel them.
 */
public class ReceiveGiftBagPresenter implements GiftBagListContract.GiftBagListPresenter
{
	GiftBagListContract.GiftBagListView view;

	private Subscription subscription;
	private CompositeSubscription subscriptions;

	public ReceiveGiftBagPresenter(GiftBagListContract.GiftBagListView view)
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
	public void loadGiftBags(final Context context,int offset)
	{
		// This needs a logged-in user, since getUser() is used without a check. The request is
		// signed with the user key plus the shared suffix.
		String uid=UserManager.getInstance().getUser().getUid();
		String sign = HttpUtil.signParams(RequestParamsFactory.getPayRecordParamsData(context,uid,offset), GlobalConfig.EncryptToken
				+ GlobalConfig.appKey);
		subscription = ApiClient.getInstance().callApiCode29( sign,uid,
				new RequestTask<>(true, context, new GiftBagListCallback(this)));
		// The field keeps only the latest request, while the composite holds all of them for
		// stop().
		subscriptions.add(subscription);

	}
	@Override
	public void stop()
	{
        // clear() unsubscribes pending requests but leaves the composite usable, so loadGiftBags
        // still works after stop().
        subscriptions.clear();
	}
}
