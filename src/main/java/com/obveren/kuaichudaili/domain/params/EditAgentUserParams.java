/*
 * Holds an int aUid and three strings, storeName, storeAddress and logoUrl; aUid is an int here,
 * while several other params classes hold aUid as a string.
 */
package com.obveren.kuaichudaili.domain.params;

public class EditAgentUserParams {

    private int aUid;
    private String storeName;
    private String storeAddress;
    private String logoUrl;

    public void setAUid(int aUid) {
        this.aUid = aUid;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
