/*
 * Holds one int agentUserId, which is 0 until setAgentUserId is called.
 */
package com.obveren.kuaichudaili.domain.params;

public class agentGoodCategory {

    private int agentUserId;

    public void setAgentUserId(int agentUserId) {
        this.agentUserId = agentUserId;
    }
}
