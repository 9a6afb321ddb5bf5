// Stand-in for the 602 channel SDK's payment callback.
package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.entiy.PayResult;

public interface IPayCallback {
    void onFinished(PayResult result);
}
