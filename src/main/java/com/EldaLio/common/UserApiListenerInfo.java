/*
 * Class with an empty onLogout hook that a subclass can override.
 */
package com.EldaLio.common;

public class UserApiListenerInfo {
    public void onLogout(Object message) {
    }
}
