/*
 * Interface with one method, through which a request can be cancelled.
 */
package com.EldaLio.net.rx.subscriber;

public interface Cancellable {
    void cancelRequest();
}
