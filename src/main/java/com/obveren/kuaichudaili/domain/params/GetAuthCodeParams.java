/*
 * Holds a single telPhone string, null until setTelPhone runs.
 */
package com.obveren.kuaichudaili.domain.params;

public class GetAuthCodeParams {

    private String telPhone;

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
}
