/*
 * Exposes only an int flag and a message string through getters.
 */
package com.obveren.kuaichudaili.domain.result;

public class EditAgentUserResult {

    private int flag;
    private String message;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
