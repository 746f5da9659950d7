/*
 * Holds authCode, telPhone and password strings, each null until set; unlike the other classes in
 * this package, it has setters and no getters.
 */
package com.obveren.kuaichudaili.domain.result;

public class ForgetPwdAgentUserParams {

    private String authCode;
    private String telPhone;
    private String password;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
