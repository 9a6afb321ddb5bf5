// Stand-in for the 602 channel SDK's exit callback.
package com.ma.s602.sdk.connector;

public interface IExitCallback {
    void onExit(boolean success);

    void onNoExiterProvide(IExitSdk exitSdk);
}
