/*
 * Holds the same five strings as PayWXParams, pay, price, money, _t and type, each null until its
 * setter runs; nothing here checks the amounts.
 */
package com.obveren.kuaichudaili.domain.params;

public class PayZFBParams {

    private String pay;
    private String price;
    private String money;
    private String _t;
    private String type;

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setType(String type) {
        this.type = type;
    }
}
