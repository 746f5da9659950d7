/*
 * Message codes that AlipayHandler switches on: one starts a payment, one reports its result.
 */
package com.obveren.kuaichudaili.pay.alipay;

public class AlipayFlag {

    public static final int  SDK_PAY_FLAG = 1;

    public static final int START_PAY_FLAG=2;



}
