/*
 * Holds secCategory and areaId, both strings, each null until its own setter is called.
 */
package com.obveren.kuaichudaili.domain.params;

public class ListGoodInfoBySiteAppParams {

    private String secCategory;
    private String areaId;

    public void setSecCategory(String secCategory) {
        this.secCategory = secCategory;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
