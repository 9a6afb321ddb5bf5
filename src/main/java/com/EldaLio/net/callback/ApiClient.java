package com.EldaLio.net.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.RequestBuilder;
import com.EldaLio.net.api.ApiService;
import com.EldaLio.net.api.CommonApi;
import com.EldaLio.net.api.RequestParams;
import com.EldaLio.net.rx.ObservableFactory;
import com.EldaLio.net.rx.convert.JsonConverterFactory;
import com.EldaLio.net.rx.model.ApiResponse;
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
    private static ApiClient instance;


    CommonApi commonApi = null;


    private String sdkVersion;
    private String appId;
    private ApiService apiEndpoint = createApiRetrofit().create(ApiService.class);

    private ApiClient() {
        String s = CommonUtils.getMetaData(LApplication.getAppContext(), "okSdkVersion");
        if (!TextUtils.isEmpty(s)) {
            sdkVersion = s;
        } else {
            sdkVersion = "6.2";
        }
        String tappId = CommonUtils.getMetaData(LApplication.getAppContext(), "SpecialOkAppId");
        if (!TextUtils.isEmpty(tappId)) {
            appId = tappId;
        } else {
            appId = GlobalConfig.APP_ID;
        }
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    private Subscription subscribeAndDeliver(Observable<ApiResponse<String>> observable, Subscriber<String> callback) {
        return observable.debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(ObservableFactory.responseMapper()).subscribe(callback);
    }

    private Retrofit createApiRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new JsonResultInterceptor());
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        return new Retrofit.Builder().baseUrl("https://api.sdk.example/").client(clientBuilder
                .build()).addConverterFactory(JsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private Retrofit createRealRetrofit() {
        ExecutorService executor = Executors.newFixedThreadPool(1);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        return new Retrofit.Builder().baseUrl("https://real.sdk.example/").client(clientBuilder.build()).callbackExecutor(executor).build();
    }

    private CommonApi getCommonApi() {
        if (this.commonApi == null) {
            this.commonApi = createRealRetrofit().create(CommonApi.class);
        }
        return this.commonApi;
    }

    public Subscription callApiCode9(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(9), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode16(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(16), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode2(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(2), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Subscription callApiCode17(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(17), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode3(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(3), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Subscription callApiCode18(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(18), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode4(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(4), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Subscription callApiCode19(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(19), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode5(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(5), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Subscription callApiCode20(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(20), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode10(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(10), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Subscription callApiCode11(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(11), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Subscription callApiCode22(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(22), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode24(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(24), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode26(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(26), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode29(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(29), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode30(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(30), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode31(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(31), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode32(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(32), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode33(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(33), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode34(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(34), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode35(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(35), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode36(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(36), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode37(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(37), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode38(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(38), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }


    public Subscription callApiCode39(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(39), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode40(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(40), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Subscription callApiCode41(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(41), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode12(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(12), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode13(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(13), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode14(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(14), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode15(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(15), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode23(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(23), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Subscription callApiCode25(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(25), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Subscription callApiCode28(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(28), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Subscription callApiCode6(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(6), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode7(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(7), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }

    public Subscription callApiCode8(String userCode, String data, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(8), RequestParams.buildWithData(this.appId, userCode, this.sdkVersion, data)), callback);
    }


    public Subscription callApiCode1(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.apiEndpoint.post(RequestBuilder.getInstance().getUrl(1), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Subscription callApiCode27(String userCode, Subscriber<String> callback) {
        return subscribeAndDeliver(this.createLongTimeoutRetrofit()
                .create(ApiService.class)
                .post(RequestBuilder.getInstance().getUrl(27), RequestParams.build(this.appId, userCode, this.sdkVersion)), callback);
    }

    public Retrofit createLongTimeoutRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new JsonResultInterceptor());
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        return new Retrofit.Builder().baseUrl("https://api.sdk.example/").client(clientBuilder
                .build()).addConverterFactory(JsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public interface ImageCallback {
        void onImage(Bitmap image);

        void onResult(String tip);
    }

    public void requestWithLoading(Activity context, String url, final ImageCallback callback) {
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

    public Retrofit createCallbackRetrofit() {
        ExecutorService executor = Executors.newFixedThreadPool(1);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        return new Retrofit.Builder().baseUrl("https://api.sdk.example/").client(clientBuilder.build()).callbackExecutor(executor).build();
    }


    public void requestWithContext(final Context context, String apiUrl, String userCode, int ver) {
        createCallbackRetrofit().create(ApiService.class)
                .fetch(apiUrl).enqueue(new PatchDownloadCallback(this, context, ver));
    }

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
