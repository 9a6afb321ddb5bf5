/*
 * Callback pair for login: success carries an untyped Object, failure a message string.
 */
package com.EldaLio.common;

public interface LoginListener {
    void loginSuccess(Object message);

    void fail(String msg);
}
