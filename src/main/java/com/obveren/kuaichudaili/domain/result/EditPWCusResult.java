/*
 * Exposes an int flag and a message string, with no data part.
 */
package com.obveren.kuaichudaili.domain.result;

public class EditPWCusResult {

    private int flag;
    private String message;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
