/*
 * Holds one cUid string, null until setCUid is called.
 */
package com.obveren.kuaichudaili.domain.params;

public class LookUserParams {

    private String cUid;

    public void setCUid(String cUid) {
        this.cUid = cUid;
    }
}
