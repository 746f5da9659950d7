/*
 * Holds aUid and month as strings; the month format is left to the caller.
 */
package com.obveren.kuaichudaili.domain.params;

public class ViewIncomeDetailParams {

    private String aUid;
    private String month;

    public void setAUid(String aUid) {
        this.aUid = aUid;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
