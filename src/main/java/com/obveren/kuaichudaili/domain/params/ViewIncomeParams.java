/*
 * Holds the same aUid and month strings as ViewIncomeDetailParams, each set separately.
 */
package com.obveren.kuaichudaili.domain.params;

public class ViewIncomeParams {

    private String aUid;
    private String month;

    public void setAUid(String aUid) {
        this.aUid = aUid;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
