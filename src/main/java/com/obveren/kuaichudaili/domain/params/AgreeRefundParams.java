/*
 * Holds two string ids, agentUserId and agentOrderId, and an int orderStatus, which is 0 when
 * setOrderStatus is never called.
 */
package com.obveren.kuaichudaili.domain.params;

public class AgreeRefundParams {

    private String agentUserId;
    private String agentOrderId;
    private int orderStatus;

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    public void setAgentOrderId(String agentOrderId) {
        this.agentOrderId = agentOrderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
