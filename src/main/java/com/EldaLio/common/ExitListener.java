/*
 * Callback pair reporting whether an exit succeeded or failed, each with a message.
 */
package com.EldaLio.common;

public interface ExitListener {
    void ExitSuccess(String msg);

    void fail(String msg);
}
