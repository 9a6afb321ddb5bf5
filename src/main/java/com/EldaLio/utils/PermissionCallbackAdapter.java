/*
 * Passes both permission outcomes straight to the wrapped listener; a null listener makes either
 * call throw NullPointerException.
 */
package com.EldaLio.utils;

class PermissionCallbackAdapter implements PermissionUtils.ChangeListener {
    final PermissionUtils.ChangeListener listener;

    PermissionCallbackAdapter(PermissionUtils.ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionGranted() {
        listener.onPermissionGranted();
    }

    @Override
    public void onPermissionDenied() {
        listener.onPermissionDenied();
    }
}
