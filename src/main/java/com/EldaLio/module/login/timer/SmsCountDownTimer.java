/*
 * Count-down timer bound to a TextView. It adds nothing to LCountDownTimer and passes all three
 * arguments straight through.
 */
package com.EldaLio.module.login.timer;

import android.widget.TextView;

import com.EldaLio.module.login.downtimer.LCountDownTimer;

public class SmsCountDownTimer extends LCountDownTimer {

    public SmsCountDownTimer(TextView v, long millisInFuture, long countDownInterval) {
        super(v, millisInFuture, countDownInterval);
    }
}
