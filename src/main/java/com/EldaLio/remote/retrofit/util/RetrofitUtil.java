/*
 * Wraps the SDK's server calls behind one lazily created instance that holds a single SDKInterface
 * proxy, built from a Retrofit with an interceptor, a decoding converter and RxJava support. Each
 * endpoint method picks an API path from ApiManager by index and packs the caller's params, the
 * app id and SDK version through JsonParmas. Account-bound calls also pack a uid. Each then hands
 * the Observable to toSubscribe, which delivers a String to the caller's Subscriber on the main
 * thread. Image and patch downloads use a plain Retrofit and enqueue callbacks instead.
 */
package com.EldaLio.remote.retrofit.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.EldaLio.config.AppConfig;
import com.EldaLio.lgame.HotPatch;
import com.EldaLio.remote.ApiManager;
import com.EldaLio.remote.retrofit.RxHelper;
import com.EldaLio.remote.retrofit.bean.BaseData;
import com.EldaLio.remote.retrofit.converter.DecodeConverterFactory;
import com.EldaLio.remote.server.JsonParmas;
import com.EldaLio.remote.server.SDKInterface;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SaveFileToDisk;
import com.EldaLio.wight.Loading.LoadingDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitUtil {

    /**
     * Created on the first getInstance call and reused afterwards; the private constructor means
     * this is the only way an instance is made.
     */
    private static RetrofitUtil mInstance;
    /**
     * Built once in the constructor from commonRetrofit, so every Rx endpoint method below shares
     * one OkHttpClient, interceptor and converter.
     */
    private SDKInterface sdkInterface;

    /**
     * Checks for null outside the lock as a fast path, then again inside it, so two threads racing
     * on the first call do not each build a client.
     */
    public static RetrofitUtil getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitUtil.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creating the proxy here sets up the network stack once, at the first getInstance call,
     * rather than per request.
     */
    private RetrofitUtil() {
        sdkInterface = commonRetrofit().create(SDKInterface.class);
    }

    // 通用
    private Retrofit commonRetrofit() {
        // Every request from sdkInterface passes through LInterceptorUtil. Connection attempts
        // give up after 15 seconds, and OkHttp may retry a failed connection on its own.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new LInterceptorUtil());
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Relative paths from getApi resolve against ApiManager.BASE_HOST. DecodeConverterFactory
        // turns response bodies into the BaseData objects the endpoint methods expect. The RxJava
        // adapter is what lets SDKInterface return an Observable.
        return new Retrofit.Builder()
                .baseUrl(ApiManager.BASE_HOST)
                .client(builder.build())
                // 自定义解析 converter
                .addConverterFactory(DecodeConverterFactory.create())
                // 对Rxjava的支持
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    // 下载
    private Retrofit downLoadRetrofit() {
        // Built fresh on every download call and without LInterceptorUtil, so downloads skip
        // whatever that interceptor does to API traffic.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(15, TimeUnit.SECONDS);
        okHttpBuilder.retryOnConnectionFailure(true);
        // No converter factory is added, so services from this Retrofit can only return types
        // Retrofit handles itself, such as the raw ResponseBody the download methods use.
        return new Retrofit.Builder()
                .baseUrl(ApiManager.BASE_HOST)
                .client(okHttpBuilder.build())
                .build();
    }

    /**
     * Receives the outcome of downLoadImage: one of the two methods is called per request, and
     * only when a non-null callback was passed.
     */
    public interface IMomentsImageCallback {
        void imageSuccess(Bitmap bitmap);
        void imageFailed(String errorMsg);
    }

    /**
     * The request is subscribed on an IO thread and observed on the Android main thread. Because
     * flatMap comes after observeOn, RxHelper.handleFunc unwraps the BaseData on the main thread,
     * and its output reaches the Subscriber there. Debounce keeps only the last item of any burst
     * spaced closer than one second. Unsubscribing the returned Subscription stops delivery, with
     * the unsubscription itself running on an IO thread.
     */
    private Subscription toSubscribe(Observable<BaseData<String>> o, Subscriber<String> s) {
        return o.debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(RxHelper.handleFunc())
                .subscribe(s);
    }


    // Retrofit + rxjava 接口调用代码
    public Subscription init (String params, Subscriber<String> s) {
        // Uses the three-argument setParmas form: app id, caller's params and SDK version, with no
        // uid. The number given to getApi selects the endpoint path. Every other method here
        // without a uid parameter follows this same form.
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(1), JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription unionInfo (String params, String uid, Subscriber<String> s) {
        // Same pattern as init, but uid is passed to setParmas as a fourth argument. Every method
        // below differs from this one or from init only in its getApi index.
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(19),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码  身份证
    public Subscription IDCard (String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(6),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription unionDelete (String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(22),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription spare(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(18),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription uploadCrashLog(String params, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(23),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription roleOnLine(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(24),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription register(String params, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(4),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription phoneRegister(String params, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(5),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription login (String params, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(2),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription codeLogin (String params, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(25),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription fuseLogin (String params, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(3),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription role(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(15),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码  分享链接
    public Subscription getShare(String params, String uid, Subscriber<String> s){
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(37),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription shareLog(String params, String uid, Subscriber<String> s){
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(39),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription getPublicAccountCode(String params, String uid, Subscriber<String> s){
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(38),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription findAccount(String params, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(27),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription forgetPasswork(String params, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(11),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription verifyCode(String params, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(10),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription pwdChangesPwd(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(12),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription bindPhone(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(8),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription unbindPhone(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(9),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription bindAccount(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(7),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription order(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(13),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription orderLog(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(14),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码  支付宝
    public Subscription alipay(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(16),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码  微信
    public Subscription wechat(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(17),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription checkOrder(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(36),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription downLoadUrl(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(35),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription unionCard(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(20),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    // Retrofit + rxjava 接口调用代码
    public Subscription userReal(String params, String uid, Subscriber<String> s) {
        Observable<BaseData<String>> call = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(26),JsonParmas.setParmas(AppConfig.appId, params, AppConfig.LSDK_VER, uid));
        return toSubscribe(call, s);
    }

    /**
     * 下载分享图片
     *
     * @param imagePath  图片路径
     */
    public void downLoadImage(Activity activity, String imagePath, final IMomentsImageCallback momentsImageCallback) {
        // The dialog is created only when an Activity is given, since its theme is resolved
        // through the activity. A null activity means the download runs with no visible progress.
        LoadingDialog shapeLoadingDialog = null;
        if (activity != null) {
            shapeLoadingDialog = new LoadingDialog.Builder(activity)
                    .setTheme(MResources.resourceId(activity, "OkGame_Dialog_theme", "style")) //加载条动画
                    .build();
            shapeLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // A new Retrofit and service proxy are built for each call from downLoadRetrofit, and
        // imagePath is passed to downLoadApkFile as given.
        Call<ResponseBody> call = downLoadRetrofit().create(SDKInterface.class).downLoadApkFile(imagePath);

        if (shapeLoadingDialog != null) {
            // Shown before enqueue, so it is already visible by the time the callback, which
            // dismisses it, can run.
            shapeLoadingDialog.show();
        }

        // Copied into a final local because the anonymous Callback can only capture effectively
        // final variables, and shapeLoadingDialog is reassigned above.
        final LoadingDialog finalShapeLoadingDialog = shapeLoadingDialog;

        // Runs asynchronously. On Android, Retrofit delivers onResponse and onFailure on the main
        // thread, so the bitmap decode below also happens there.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // decodeStream returns null when the bytes are not a decodable image, for
                    // example a text page served with a success status. That case is reported
                    // through imageFailed with the HTTP message.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (bitmap != null) {
                        if (momentsImageCallback != null) {
                            momentsImageCallback.imageSuccess(bitmap);
                        }
                    } else {
                        if (momentsImageCallback != null) {
                            momentsImageCallback.imageFailed("获取分享图片失败,msg = " + response.message());
                        }
                    }
                } else {
                    if (momentsImageCallback != null) {
                        momentsImageCallback.imageFailed("获取分享图片失败,msg = " + response.message());
                    }
                }
                // Dismissed after the callback has been told the result, on both the success and
                // HTTP error paths.
                if (finalShapeLoadingDialog != null) {
                    finalShapeLoadingDialog.dismiss();
                }

                // 失败的响应没有 body
                if (response.body() != null) {
                    // Closing releases the underlying connection; on success, decodeStream has
                    // already read the stream by this point.
                    response.body().close();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LLog.e("RetrofitUtil -> 下载图片失败。");
                // Here the dialog is dismissed before the callback is told, the reverse of the
                // order in onResponse.
                if (finalShapeLoadingDialog != null) {
                    finalShapeLoadingDialog.dismiss();
                }
                if (momentsImageCallback != null) {
                    momentsImageCallback.imageFailed("获取分享图片失败,msg = " + t.getMessage());
                }
                call.cancel();
            }
        });
    }


    /**
     * 下载补丁文件
     *
     * @param dexFileUrl  补丁文件地址
     */
    public void downLoadPatchFile(final Context context, String dexFileUrl, String dexNameFileVersion , int patchDexFileVersion) {
        // Unlike downLoadImage, there is no dialog and no caller callback. Failures are only
        // logged, and success shows only through the injected patch.
        Call<ResponseBody> call = downLoadRetrofit().create(SDKInterface.class).downLoadPatchFile(dexFileUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LLog.e("RetrofitUtil -> 下载补丁文件失败。");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // patchDexFileVersion goes to the writer, and its boolean result gates
                    // injection, so a write that reports false is never injected.
                    if ( SaveFileToDisk.writeResponseBodyToDisk(context, response.body(), patchDexFileVersion)) {
                        // The injected path comes from getPatchDexFilePath(context), not from the
                        // write call, so both must agree on where the patch file lives.
                        HotPatch.inject(SaveFileToDisk.getPatchDexFilePath(context));
                    }
                } else {
                    LLog.e("RetrofitUtil -> 下载补丁文件失败 ,onResponse is failed!");
                }
            }
        });
    }
}
