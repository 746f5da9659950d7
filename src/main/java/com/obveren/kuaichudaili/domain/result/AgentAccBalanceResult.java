/*
 * Exposes flag, message and a DataBean holding a single withDrawMoney value.
 */
package com.obveren.kuaichudaili.domain.result;

public class AgentAccBalanceResult {

    private int flag;
    private String message;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A primitive double, so it reads 0.0 when never set and is never null.
         */
        private double withDrawMoney;

        public double getWithDrawMoney() {
            return withDrawMoney;
        }
    }
}
