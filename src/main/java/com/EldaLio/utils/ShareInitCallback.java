/*
 * A non-empty, parsable reply first stores the share id, then shows DialogUtil's share dialog.
 * Each of its five handlers checks that the target app is installed and shows a toast if it is
 * not; otherwise it starts an activity for result carrying the share text. QQ, QQ Zone and WeChat
 * friends share plain text through one start helper. WeChat Moments first downloads the share
 * picture and sends it along with the text, and Weibo opens a sendweibo URI. Text and picture URL
 * are captured once per reply, so every button of one dialog shares the same content.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.EldaLio.config.AppConfig;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.ShareBeanDao;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * GetShare reply: keeps the share id and opens the share sheet. Each target starts with request
 * code 16 to 20, which GameSdk.onActivityResult hands to ShareHelper.shareToPlatform.
 */
class ShareInitCallback implements RequestCallback<String> {
    final ShareHelper helper;
    final Activity activity;

    ShareInitCallback(ShareHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Gson returns null for a reply such as the literal null; that case returns without
        // touching shareId.
        ShareBeanDao shareBean = new Gson().fromJson(result, ShareBeanDao.class);
        if (shareBean == null) {
            return;
        }
        // Stored before the dialog opens, so it is in place by the time any share target starts.
        helper.shareId = shareBean.getShareId();
        final String content = shareBean.getShareMsg();
        final String iconUrl = shareBean.getSharePic();
        DialogUtil.showShareDialog(activity, new DialogUtil.IShareListener() {
            @Override
            public void shareToQQ() {
                // Each target pairs a package with an explicit activity class; the last argument
                // is the toast shown when that package is missing.
                start("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", AppConfig.SHARE_TYPE_QQ, "手机未安装QQ");
            }

            @Override
            public void shareToQQZone() {
                start("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity", AppConfig.SHARE_TYPE_QQZONE, "手机未安装QQ空间");
            }

            @Override
            public void shareToWxFriend() {
                start("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", AppConfig.SHARE_TYPE_WXFRIEND, "手机未安装微信");
            }

            @Override
            public void shareToWxMoments() {
                // Checked before the download, so a missing app costs no network request.
                if (!helper.isPackageInstalled(activity, "com.tencent.mm")) {
                    ToastUtils.show(activity, "手机未安装微信");
                    return;
                }
                ApiClient.getInstance().downloadImage(activity, iconUrl, new ApiClient.ImageCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // The bitmap is written to the media store to obtain a URI for
                        // EXTRA_STREAM; insertImage returns that URI as a string.
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null));
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                        // The text is sent under both Kdescription and EXTRA_TEXT, and the MIME
                        // type names image and text together.
                        intent.putExtra("Kdescription", content);
                        intent.putExtra(Intent.EXTRA_TEXT, content);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/*;text/plain");
                        activity.startActivityForResult(intent, AppConfig.SHARE_TYPE_WXMOMENTS);
                    }

                    @Override
                    public void onFail(String tip) {
                        ToastUtils.show(activity, tip);
                    }
                });
            }

            @Override
            public void shareToWeibo() {
                if (!helper.isPackageInstalled(activity, "com.sina.weibo")) {
                    ToastUtils.show(activity, "手机未安装新浪微博");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The share text is URL-encoded into the content parameter; for example, a space
                // becomes +.
                intent.setData(Uri.parse("sinaweibo://sendweibo?content=" + URLEncoder.encode(content)));
                activity.startActivityForResult(intent, AppConfig.SHARE_TYPE_WEIBO);
            }

            // Shared by QQ, QQ Zone and WeChat friends. It sends a plain-text ACTION_SEND to an
            // explicit component, so no chooser appears and the result comes back under
            // requestCode.
            private void start(String pkg, String cls, int requestCode, String missingTip) {
                if (!helper.isPackageInstalled(activity, pkg)) {
                    ToastUtils.show(activity, missingTip);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setComponent(new ComponentName(pkg, cls));
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    public void onFailure(String msg) {
        // A failed GetShare request shows the error message as a toast and opens no dialog.
        ToastUtils.show(activity, msg);
    }
}
