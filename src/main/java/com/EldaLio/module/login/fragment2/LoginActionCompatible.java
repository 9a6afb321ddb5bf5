/*
 * Single callback that hands a successful result of type T back.
 */
package com.EldaLio.module.login.fragment2;

public interface LoginActionCompatible<T> {
    void onSuccess(T obj);
}
