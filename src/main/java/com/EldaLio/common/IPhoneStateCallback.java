/*
 * Reports phone binding: an already-bound signal, or a state code with the phone number.
 */
package com.EldaLio.common;

public interface IPhoneStateCallback {
    void hadBindPhone();

    void isBindPhone(int state, String phone);
}
