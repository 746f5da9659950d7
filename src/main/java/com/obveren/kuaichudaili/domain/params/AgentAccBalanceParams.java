/*
 * Holds one agentUserId string, null until setAgentUserId is called.
 */
package com.obveren.kuaichudaili.domain.params;

public class AgentAccBalanceParams {

    private String agentUserId;

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }
}
