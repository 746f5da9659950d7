/*
 * Holds a string gId and an int cUid, set through setGId and setcUid.
 */
package com.obveren.kuaichudaili.domain.params;

public class ViewGoodInfoAppParams {

    private String gId;
    private int cUid;

    public void setGId(String gId) {
        this.gId = gId;
    }

    public void setcUid(int cUid) {
        this.cUid = cUid;
    }
}
