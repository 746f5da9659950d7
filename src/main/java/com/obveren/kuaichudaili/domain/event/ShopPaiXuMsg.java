/*
 * Holds an int type that is set once in the constructor and never changed.
 */
package com.obveren.kuaichudaili.domain.event;

public class ShopPaiXuMsg {

    private int type;

    public ShopPaiXuMsg(int type) {
        this.type = type;
    }
}
