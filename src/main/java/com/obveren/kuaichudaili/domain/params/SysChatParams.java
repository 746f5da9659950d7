/*
 * Holds a page and a userId, both strings, each set on its own.
 */
package com.obveren.kuaichudaili.domain.params;

public class SysChatParams {

    private String page;
    private String userId;

    public void setPage(String page) {
        this.page = page;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
