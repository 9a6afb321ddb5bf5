/*
 * Public subclass of LoginViewFragment.LTimer that only forwards a TextView, a total duration and
 * a tick interval to its parent.
 */
package com.EldaLio.module.login.downtimer;

import android.widget.TextView;

import com.EldaLio.module.login.fragment.LoginViewFragment;

public class LCountDownTimer extends LoginViewFragment.LTimer {

    public LCountDownTimer(TextView v, long millisInFuture, long countDownInterval) {
        super(v, millisInFuture, countDownInterval);
    }
}
