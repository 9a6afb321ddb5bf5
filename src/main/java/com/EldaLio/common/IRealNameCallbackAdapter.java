/*
 * Gives empty bodies for every real-name callback, plus an overload that also takes an age and an
 * error hook, so a subclass overrides only the ones it needs.
 */
package com.EldaLio.common;

public abstract class IRealNameCallbackAdapter implements IRealNameCallback {
    @Override
    public void realName(String userName, int isReal) {

    }

    public void realName(String userName, int isReal, int age) {

    }

    public void fetchRealNameStatusError(String msg) {

    }

    @Override
    public void notRealName(String error) {

    }
}
