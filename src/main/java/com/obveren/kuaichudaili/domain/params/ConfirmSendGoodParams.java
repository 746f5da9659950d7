/*
 * Holds the agentUserId and agentOrderId strings, each null until its own setter runs.
 */
package com.obveren.kuaichudaili.domain.params;

public class ConfirmSendGoodParams {

    private String agentUserId;
    private String agentOrderId;

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    public void setAgentOrderId(String agentOrderId) {
        this.agentOrderId = agentOrderId;
    }
}
