/*
 * Callback pair reporting initialization success or failure, each with a message string.
 */
package com.EldaLio.common;

public interface InitListener {
    void initSuccess(String msg);

    void fail(String msg);
}
