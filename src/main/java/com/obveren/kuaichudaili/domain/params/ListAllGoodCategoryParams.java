/*
 * Holds one parentId, kept as a string rather than a number.
 */
package com.obveren.kuaichudaili.domain.params;

public class ListAllGoodCategoryParams {

    private String parentId;

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
