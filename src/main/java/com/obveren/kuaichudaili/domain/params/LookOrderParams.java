/*
 * Holds agentUserId, orderStatus and page as ints, so each one is 0 if its setter is never called.
 */
package com.obveren.kuaichudaili.domain.params;

public class LookOrderParams {

    private int agentUserId;
    private int orderStatus;
    private int page;

    public void setAgentUserId(int agentUserId) {
        this.agentUserId = agentUserId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
