/*
 * Reports which share target was used, chosen from the five values of the nested Type.
 */
package com.EldaLio.common;

public interface IShareCallback {
    void shared(Type type);

    enum Type {
        QQ, QQZone, WeChat, Moments, WeiBo
    }
}
