// Stand-in for the 602 channel SDK's payment result.
package com.ma.s602.sdk.entiy;

public class PayResult {
    private final int code;
    private final String msg;

    public PayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
