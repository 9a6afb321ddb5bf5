/*
 * Presenter that requests a code for a phone, with start and destroy hooks.
 */
package com.EldaLio.module.login.contract.phone;

import android.content.Context;

public interface PhoneLoginPresenter {
    void fetchCode(Context context, String phone);

    void start();

    void destroy();
}
