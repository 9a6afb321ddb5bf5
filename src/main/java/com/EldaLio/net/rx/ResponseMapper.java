/*
 * Maps each ApiResponse to an Observable. Code 0 emits the data string through
 * ObservableFactory.fromValue. Any other code parses data as a BaseDao and emits an Error carrying
 * its Msg. Code 3 also sends LSDK.REMOTE_LOGIN with that message to GameSdk, and code 7 prefixes
 * the message with "isEmulator:".
 */
package com.EldaLio.net.rx;

import com.EldaLio.net.rx.model.ApiResponse;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.sdk2.GameSdk;
import com.google.gson.Gson;

import rx.Observable;
import rx.functions.Func1;

/**
 * 映射成功的正常状态
 */
final class ResponseMapper implements Func1<ApiResponse, Observable<String>> {
    @Override
    public Observable<String> call(ApiResponse apiResponse) {
        return mapResponse(apiResponse);
    }

    public Observable<String> mapResponse(ApiResponse apiResponse) {
        Observable<String> returnObservable;
        String errorString ;
        if (apiResponse.getCode() == 0) {
            returnObservable = ObservableFactory.fromValue(apiResponse.getData());
        } else {
            BaseDao errorInfo = new Gson().fromJson(apiResponse.getData(),BaseDao.class);
            errorString = errorInfo.getMsg();
            if(apiResponse.getCode() ==3){
                GameSdk.getInstance().sendMessage(LSDK.REMOTE_LOGIN,errorInfo.getMsg());
            }else {
                //模拟器直接返回错误
                if(apiResponse.getCode()==7){
                    return Observable.error(new Error("isEmulator:"+errorString));
                }
            }

            // An Error rather than an Exception, so RequestTask.onError takes its getMessage
            // branch and passes the server's Msg through unchanged.
            returnObservable = Observable.error(new Error(errorString));
        }
        return returnObservable;
    }
}
