/*
 * Exposes flag through the getter named getFalg, along with the message string.
 */
package com.obveren.kuaichudaili.domain.result;

public class ConfirmSendGoodResult {

    private int flag;
    private String message;

    public int getFalg() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
