/*
 * Exposes an int flag and a message string, both read-only through getters.
 */
package com.obveren.kuaichudaili.domain.params;

public class ForgetPwdAgentUserResult {

    private int flag;
    private String message;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
