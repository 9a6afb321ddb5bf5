/*
 * Result and error callbacks. The result arrives as a String whatever T is.
 */
package com.EldaLio.remote.retrofit.progress;

public interface SubscriberOnNextListener<T> {
    void onNext(String t);

    void onError(String msg);
}
