/*
 * Success and failure callbacks. Both take Strings whatever T is.
 */
package com.EldaLio.net.rx.subscriber;

public interface RequestCallback<T> {
    void onSuccess(String result);

    void onFailure(String msg);
}
