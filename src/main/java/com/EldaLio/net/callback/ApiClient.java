/*
 * Singleton that sends JSON POST requests to numbered server APIs and delivers each parsed result
 * to an RxJava subscriber on the Android main thread. Each callApiCodeN method gets the path for
 * its number from ApiManager. It wraps the caller's params with appId, sdkVersion and, for some
 * codes, a uid through JsonParmas, then hands the Observable to subscribeAndDeliver. Requests
 * built by createApiRetrofit and createLongTimeoutRetrofit pass through JsonResultInterceptor,
 * which rewrites the body before the JSON converter and ResponseMapper see it. Image, patch and
 * user-state calls use plain Retrofit Call objects instead, and their callbacks run on
 * single-thread executors rather than the main thread.
 */
package com.EldaLio.net.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.api.ApiService;
import com.EldaLio.net.api.CommonApi;
import com.EldaLio.net.rx.ObservableFactory;
import com.EldaLio.net.rx.convert.JsonConverterFactory;
import com.EldaLio.net.rx.model.ApiResponse;
import com.EldaLio.remote.ApiManager;
import com.EldaLio.remote.server.JsonParmas;
import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.wight.Loading.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient {
    /**
     * Volatile so that the double-checked lock in getInstance makes a fully constructed client
     * visible to other threads.
     */
    private static volatile ApiClient instance;


    /**
     * Built on first use by getCommonApi and reused after that; it is null until then.
     */
    CommonApi commonApi = null;


    /**
     * Sent with every numbered request. The constructor fills it from the okSdkVersion manifest
     * metadata, or uses "6.2" when that value is missing or empty.
     */
    private String sdkVersion;
    /**
     * Sent with every numbered request and as game_id by reportUserState. SpecialOkAppId metadata
     * takes precedence over GlobalConfig.appId.
     */
    private String appId;
    /**
     * Field initializers run before the constructor body, so this shared endpoint is built before
     * sdkVersion and appId are set. It keeps the 10-second read and write timeouts from
     * createApiRetrofit.
     */
    private ApiService apiEndpoint = createApiRetrofit().create(ApiService.class);
    /**
     * One worker thread shared by every Retrofit that createCallbackRetrofit builds, so image and
     * patch callbacks run one at a time and off the main thread.
     */
    private ExecutorService callbackExecutor = Executors.newFixedThreadPool(1);

    /**
     * Reads manifest metadata through LApplication.getAppContext(), so the application context
     * must exist before the first getInstance call. TextUtils.isEmpty treats null and "" alike, so
     * either one selects the fallback.
     */
    private ApiClient() {
        String version = CommonUtils.getMetaData(LApplication.getAppContext(), "okSdkVersion");
        if (!TextUtils.isEmpty(version)) {
            sdkVersion = version;
        } else {
            sdkVersion = "6.2";
        }
        String specialAppId = CommonUtils.getMetaData(LApplication.getAppContext(), "SpecialOkAppId");
        if (!TextUtils.isEmpty(specialAppId)) {
            appId = specialAppId;
        } else {
            appId = GlobalConfig.appId;
        }
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check,
     * inside the lock, stops two racing threads from each constructing a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Subscribes and unsubscribes on the io scheduler, then switches to the main thread before
     * ObservableFactory.responseMapper turns the ApiResponse into a data string or an error.
     * debounce passes on only the last of several items that arrive less than 1000 ms apart. The
     * returned Subscription lets the caller cancel the request.
     */
    private Subscription subscribeAndDeliver(Observable<ApiResponse<String>> observable, Subscriber<String> callback) {
        return observable.debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(ObservableFactory.responseMapper()).subscribe(callback);
    }

    /**
     * Builds the Retrofit behind apiEndpoint. JsonResultInterceptor rewrites each body before
     * JsonConverterFactory parses it, and RxJavaCallAdapterFactory lets ApiService.post return an
     * Observable. The connect timeout is 15 s, read and write are 10 s, and
     * retryOnConnectionFailure lets OkHttp retry a failed connection.
     */
    private Retrofit createApiRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new JsonResultInterceptor());
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        return new Retrofit.Builder().baseUrl(ApiManager.BASE_HOST).client(clientBuilder
                .build()).addConverterFactory(JsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Adds no interceptor and no converter factory, so only Retrofit's built-in converters apply.
     * Each call creates its own single-thread callback executor, which is why getCommonApi builds
     * this only once and caches the result.
     */
    private Retrofit createRealRetrofit() {
        ExecutorService executor = Executors.newFixedThreadPool(1);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        return new Retrofit.Builder().baseUrl(ApiManager.BASE_HOST).client(clientBuilder.build()).callbackExecutor(executor).build();
    }

    private CommonApi getCommonApi() {
        if (this.commonApi == null) {
            this.commonApi = createRealRetrofit().create(CommonApi.class);
        }
        return this.commonApi;
    }

    /**
     * This is the pattern for every numbered call that takes a uid. ApiManager supplies the path
     * for code 9, JsonParmas packs appId, params, sdkVersion and uid into the body, and
     * subscribeAndDeliver subscribes the callback at once.
     */
    public Subscription callApiCode9(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(9), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode16(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(16), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    /**
     * Same as the uid variants, but it uses the three-argument JsonParmas.setParmas, so no uid is
     * sent.
     */
    public Subscription callApiCode2(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(2), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    public Subscription callApiCode17(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(17), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode3(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(3), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    public Subscription callApiCode18(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(18), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode4(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(4), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    public Subscription callApiCode19(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(19), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode5(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(5), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    public Subscription callApiCode20(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(20), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode10(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(10), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    public Subscription callApiCode11(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(11), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    public Subscription callApiCode22(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(22), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode24(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(24), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode26(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(26), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode29(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(29), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode30(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(30), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode31(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(31), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode32(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(32), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode33(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(33), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode34(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(34), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode35(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(35), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode36(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(36), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode37(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(37), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode38(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(38), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }


    public Subscription callApiCode39(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(39), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode40(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(40), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    public Subscription callApiCode41(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(41), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode12(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(12), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode13(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(13), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode14(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(14), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode15(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(15), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode23(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(23), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    public Subscription callApiCode25(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(25), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    public Subscription callApiCode28(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(28), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    public Subscription callApiCode6(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(6), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode7(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(7), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }

    public Subscription callApiCode8(String params, String uid, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(8), JsonParmas.setParmas(this.appId, params, this.sdkVersion, uid)), callback);
    }


    public Subscription callApiCode1(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(ApiManager.getInstance().getApi(1), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    /**
     * Unlike the other codes, this builds a new Retrofit on every call instead of reusing
     * apiEndpoint. The interceptor and converter still apply, but the read and write timeouts are
     * 60 s instead of 10 s.
     */
    public Subscription callApiCode27(String params, Subscriber<String> callback) {
        return subscribeAndDeliver(this.createLongTimeoutRetrofit()
                .create(ApiService.class)
                .post(ApiManager.getInstance().getApi(27), JsonParmas.setParmas(this.appId, params, this.sdkVersion)), callback);
    }

    /**
     * Same stack as createApiRetrofit except for the 60-second read and write timeouts. Each call
     * builds a new OkHttpClient, so it does not share apiEndpoint's connection pool.
     */
    public Retrofit createLongTimeoutRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new JsonResultInterceptor());
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        return new Retrofit.Builder().baseUrl(ApiManager.BASE_HOST).client(clientBuilder
                .build()).addConverterFactory(JsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Outcome interface that downloadImage hands to ImageDownloadCallback: a bitmap on success, or
     * a text on failure.
     */
    public interface ImageCallback {
        void onSuccess(Bitmap image);

        void onFail(String tip);
    }

    /**
     * A null Activity skips the loading dialog. Otherwise the dialog is themed from the
     * OkGame_Dialog_theme style and cannot be dismissed by touching outside it. It is shown before
     * the call is queued and passed to ImageDownloadCallback with the callback. The request is
     * asynchronous, so this method returns before the image arrives.
     */
    public void downloadImage(Activity context, String url, final ImageCallback callback) {
        LoadingDialog dialog = null;
        if (context != null) {
            dialog =
                    new LoadingDialog.Builder(context)
                            .setTheme(ResourceUtils.getResourceId(context, "OkGame_Dialog_theme", "style"))
                            .build();

            dialog.setCanceledOnTouchOutside(false);
        }
        Call<ResponseBody> call = createCallbackRetrofit().create(ApiService.class).fetchImage(url);
        if (dialog != null)
            dialog.show();
        call.enqueue(new ImageDownloadCallback(this, callback, dialog));
    }

    /**
     * Plain Retrofit with no interceptor or converter factory, which suits Call<ResponseBody>
     * requests such as fetchImage. Its callbacks run on the shared callbackExecutor thread.
     */
    public Retrofit createCallbackRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        return new Retrofit.Builder().baseUrl(ApiManager.BASE_HOST).client(clientBuilder.build()).callbackExecutor(callbackExecutor).build();
    }


    /**
     * Queues an asynchronous fetch of apiUrl. PatchDownloadCallback receives the response on
     * callbackExecutor, along with context and ver.
     */
    public void downloadPatch(final Context context, String apiUrl, String userCode, int ver) {
        createCallbackRetrofit().create(ApiService.class)
                .fetch(apiUrl).enqueue(new PatchDownloadCallback(this, context, ver));
    }

    /**
     * Sends userCode, appId as game_id, and the two ints as decimal strings; for example, real 1
     * and adult 0 become "1" and "0". The request is queued asynchronously with
     * UserOnlineCallback.
     */
    public void reportUserState(String userCode, int real, int adult) {
        try {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("userCode", userCode);
            parameter.put("game_id", appId);
            parameter.put("real", real + "");
            parameter.put("adult", adult + "");
            getCommonApi().report(parameter).enqueue(new UserOnlineCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
