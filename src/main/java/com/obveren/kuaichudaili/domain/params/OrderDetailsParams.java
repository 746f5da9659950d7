/*
 * Holds a single agentOrderId string and nothing else.
 */
package com.obveren.kuaichudaili.domain.params;

public class OrderDetailsParams {

    private String agentOrderId;

    public void setAgentOrderId(String agentOrderId) {
        this.agentOrderId = agentOrderId;
    }
}
