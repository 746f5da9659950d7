/*
 * Holds aUid and a page number, both kept as strings, not ints.
 */
package com.obveren.kuaichudaili.domain.params;

public class ListWithDrawByAgentParams {

    private String aUid;
    private String page;

    public void setAUid(String aUid) {
        this.aUid = aUid;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
