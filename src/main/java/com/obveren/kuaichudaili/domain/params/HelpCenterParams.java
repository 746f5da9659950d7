/*
 * Holds one type string, null until setType is called.
 */
package com.obveren.kuaichudaili.domain.params;

public class HelpCenterParams {

    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
