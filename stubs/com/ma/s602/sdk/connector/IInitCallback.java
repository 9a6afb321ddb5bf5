// Stand-in for the 602 channel SDK's init callback.
package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.common.S6Result;

public interface IInitCallback {
    void onFinished(S6Result result);
}
