/*
 * Handles sharing through server calls. initShare remembers a share listener and requests share
 * data, fetchShareConfig requests configuration, and shareToPlatform notifies the listener and
 * logs a share for the chosen platform. Each request reads the current user's uid, builds
 * parameters with RequestParamsFactory and signs them with HttpUtil.signParams. The signed string
 * goes to an ApiClient call whose result reaches a callback holding this helper. shareToPlatform
 * needs shareId to be set first; the field is package-visible and not assigned in this class.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.EldaLio.common.IShareCallback;
import com.EldaLio.config.AppConfig;
import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.user.UserManager;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 微信、QQ、新浪、QQ空间、朋友圈的分享管理类
 */
public class ShareHelper {
	/**
	 * Must be non-empty before shareToPlatform does anything; it is sent with each share log
	 * request.
	 */
	String shareId;
	
	/**
	 * Set at most once, by the first initShare call that passes a non-null listener.
	 */
	private IShareCallback shareCallback = null;
	
	/**
	 * Passes the uid to ApiClient.downloadImage and gives the result to ShareAuthorizeCallback
	 * along with this helper and the platform display name.
	 */
	final  void authorize(Activity context, final String authName, final String uid) {
		ApiClient.getInstance().downloadImage(context, uid, new ShareAuthorizeCallback(this, context, authName));
	}

	public void fetchShareConfig(Activity context) {
		String uid = UserManager.getInstance().getUser()
				.getUid();
		HashMap<String, Object> params = RequestParamsFactory.getGetPublicAccountCode();
		// The signing key is EncryptToken followed by appKey, the same key all three requests use.
		String requestString = HttpUtil.signParams(params,
				GlobalConfig.EncryptToken + GlobalConfig.appKey);
		Subscription subscription = ApiClient.getInstance().callApiCode38(requestString,
				uid, new RequestTask<>(true, context,
						new ShareConfigCallback(this, context)));

		CompositeSubscription mCompositeSubscription = new CompositeSubscription();
		mCompositeSubscription.add(subscription);
	}
	
	
	public void shareToPlatform(final Activity context, int platform) {
		
		// Without a share id nothing happens, not even the listener notification.
		if (TextUtils.isEmpty(shareId)) {
			return;
		}
		
		String authName = "";
		// Each known platform gets a display name for the log and a matching listener type. The
		// listener is told before the log request is sent, whatever that request's outcome.
		switch (platform) {
		case AppConfig.SHARE_TYPE_WXFRIEND:
			authName = "微信好友";
			if (null != shareCallback) {
				shareCallback.shared(IShareCallback.Type.WeChat);
			}
			break;
		case AppConfig.SHARE_TYPE_WXMOMENTS:
			authName = "微信朋友圈";
			if (null != shareCallback) {
				shareCallback.shared(IShareCallback.Type.Moments);
			}
			break;
		case AppConfig.SHARE_TYPE_QQ:
			authName = "QQ";
			if (null != shareCallback) {
				shareCallback.shared(IShareCallback.Type.QQ);
			}
			break;
		case AppConfig.SHARE_TYPE_QQZONE:
			authName = "QQ空间";
			if (null != shareCallback) {
				shareCallback.shared(IShareCallback.Type.QQZone);
			}
			break;
		case AppConfig.SHARE_TYPE_WEIBO:
			authName = "新浪微博";
			if (null != shareCallback) {
				shareCallback.shared(IShareCallback.Type.WeiBo);
			}
			break;
		default:
			break;
		}
		
		// Unknown platform codes leave authName empty and end here without any request.
		if (TextUtils.isEmpty(authName)) {
			return;
		}
		
		String uid = UserManager.getInstance().getUser()
				.getUid();
		// The display name is given to the parameter builder in place of the numeric platform
		// code.
		HashMap<String, Object> params = RequestParamsFactory.getShareLog(context,authName,shareId,uid);  

		String requestString = HttpUtil.signParams(params,
				GlobalConfig.EncryptToken + GlobalConfig.appKey);
		Subscription subscription = ApiClient
				.getInstance()
				.callApiCode39(
						requestString,
						uid,
						new RequestTask<>(false, context,
								new ShareResultCallback(this)));

		CompositeSubscription mCompositeSubscription = new CompositeSubscription();

		mCompositeSubscription.add(subscription);
	}
	
	
	/**
	 * 初始化分享
	 */
	public  void initShare(final Activity context, IShareCallback shareCallback) {
		
		// Keeps the first listener, so a later call with another listener does not replace it,
		// while the request below is still sent on every call.
		if (null == this.shareCallback && null != shareCallback)
		{
			this.shareCallback = shareCallback;
		}
		String uid = UserManager.getInstance().getUser().getUid();
		HashMap<String, Object> params = RequestParamsFactory.getGetShare();
		String requestString = HttpUtil.signParams(params, GlobalConfig.EncryptToken + GlobalConfig.appKey);
		Subscription subscription = ApiClient.getInstance().callApiCode37(requestString,  uid, new RequestTask<>(false, context, new ShareInitCallback(this, context)));

		CompositeSubscription mCompositeSubscription = new CompositeSubscription();

		mCompositeSubscription.add(subscription);
		
	}
	
	/**
	 * 判断手机是否安装了某个程序
	 * @param targetPackage 程序包名
	 */
	public boolean isPackageInstalled(Activity context,String targetPackage){
		
		// A null activity or empty package name counts as not installed.
		if (null == context || TextUtils.isEmpty(targetPackage)) {
			return false;
		}
		
        PackageManager pm=context.getPackageManager();
        
        // Flag 0 asks for no extra package details; the list is scanned in order and names are
        // compared ignoring case.
        List<PackageInfo> installedPackageInfos= pm.getInstalledPackages(0);
        if (null != installedPackageInfos) {

            for (int i = 0; i < installedPackageInfos.size(); i++) {
                String packageName=installedPackageInfos.get(i).packageName;
                if (packageName.equalsIgnoreCase(targetPackage))
                {
                    return true;
                }
            }
        }
        
        return false;
    }
	
}
