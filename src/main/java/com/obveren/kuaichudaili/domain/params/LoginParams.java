/*
 * Holds telPhone and password strings, stored exactly as the caller passes them.
 */
package com.obveren.kuaichudaili.domain.params;

public class LoginParams {

    private String telPhone;
    private String password;

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
