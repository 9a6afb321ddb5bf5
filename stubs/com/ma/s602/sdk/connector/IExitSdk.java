// Stand-in for the 602 channel SDK's handle passed when the channel has no exit dialog.
package com.ma.s602.sdk.connector;

public interface IExitSdk {
}
