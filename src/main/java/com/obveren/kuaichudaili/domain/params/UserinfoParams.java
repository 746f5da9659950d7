/*
 * Holds one aUid string, null until setAUid is called.
 */
package com.obveren.kuaichudaili.domain.params;

public class UserinfoParams {

    private String aUid;

    public void setAUid(String aUid) {
        this.aUid = aUid;
    }
}
