/*
 * Holds agentUserId, a telPhone and an authCode, all strings set separately, and each stays null
 * until set.
 */
package com.obveren.kuaichudaili.domain.params;

public class EditTelphoneParams {

    private String agentUserId;
    private String telPhone;
    private String authCode;

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
