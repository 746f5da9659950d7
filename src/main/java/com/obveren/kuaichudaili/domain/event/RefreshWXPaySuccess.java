/*
 * Holds one int code, which stays 0 until setCode is called.
 */
package com.obveren.kuaichudaili.domain.event;

public class RefreshWXPaySuccess {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
