/*
 * Same shape as BackListener, but it receives a BaseAccountFragment instead.
 */
package com.EldaLio.module;

public interface BackListener2 {
    void setFragment(BaseAccountFragment fragment);
}
