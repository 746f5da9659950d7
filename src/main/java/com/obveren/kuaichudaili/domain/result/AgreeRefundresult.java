/*
 * Exposes an int flag and a message, with getters and no setters.
 */
package com.obveren.kuaichudaili.domain.result;

public class AgreeRefundresult {

    private int flag;
    private String message;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
