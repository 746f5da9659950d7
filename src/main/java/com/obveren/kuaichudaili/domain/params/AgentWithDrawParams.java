/*
 * Holds agentUserId, money and type, all as strings, so the amount is text as given; any field not
 * set stays null.
 */
package com.obveren.kuaichudaili.domain.params;

public class AgentWithDrawParams {

    private String agentUserId;
    private String money;
    private String type;

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setType(String type) {
        this.type = type;
    }
}
