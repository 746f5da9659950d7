/*
 * Callbacks AlipayHandler fires for a success status or a failure status.
 */
package com.obveren.kuaichudaili.pay.alipay;

public interface OnPayCompleteListener {

    void payComplete();

    void payError();

}
