/*
 * Callback interface whose single method hands over a BackBaseFragment instance.
 */
package com.EldaLio.module;

public interface BackListener {
    void setFragment(BackBaseFragment fragment);
}
