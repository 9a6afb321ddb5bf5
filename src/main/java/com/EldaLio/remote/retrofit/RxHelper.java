/*
 * Turns a decoded BaseData reply into an RxJava stream. handleFunc is meant for flatMap: Code 0
 * passes the decoded text downstream, and any other code becomes an error built from the Msg in
 * the decoded JSON. createData wraps one value as an Observable that emits it once and completes.
 */
package com.EldaLio.remote.retrofit;

import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.retrofit.bean.BaseData;
import com.EldaLio.sdk.LSDK;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxHelper {


    /**
     * 生成Observable
     * @param data
     * @param <T>
     * @return
     */
    private static <T> Observable<T> createData(final T data) {
        // Every subscriber gets the same captured value, and a throw from onNext is routed to
        // onError.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * call工厂类
     *
     * @return
     */
    public static Func1<BaseData, Observable<String>> handleFunc() {
        return new Func1<BaseData, Observable<String>>() {
            @Override
            public Observable<String> call(BaseData httpResult) {
                // Code 0 relies on the interceptor having put the processed payload in decodeData.
                if (httpResult.getCode() == 0) {
                    return createData(httpResult.getDecodeData());
                } else {
                    // For most failure codes the interceptor stores decodeData as {"Msg":...}, so
                    // dao.getMsg() returns that message; for code 3 it holds whatever the decode
                    // step produced.
                    BaseDao dao =new Gson().fromJson(httpResult.getDecodeData(),BaseDao.class);
                    if (httpResult.getCode() == 3) {
                        // Code 3 also notifies LSDK with REMOTE_LOGIN, then falls through to the
                        // generic error.
                        LSDK.getInstance().send(LSDK.REMOTE_LOGIN, dao.getMsg());
                    }else if (httpResult.getCode() == 7) {
                        // Code 7 prefixes the message so subscribers can tell it apart, e.g.
                        // "isEmulator:" + msg.
                        return Observable.error(new Error("isEmulator:" + dao.getMsg()));
                    }
                    return Observable.error(new Error(dao.getMsg()));
                }
            }
        };
    }


}
