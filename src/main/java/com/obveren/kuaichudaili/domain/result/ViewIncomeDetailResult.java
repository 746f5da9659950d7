/*
 * Exposes flag, message and a list of DataBean entries, each with money, createDate and type.
 */
package com.obveren.kuaichudaili.domain.result;

import java.util.List;

public class ViewIncomeDetailResult {

    private int flag;
    private String message;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A boxed Double, so getMoney can return null, and unboxing that to a double throws
         * NullPointerException.
         */
        private Double money;
        private String createDate;
        private String type;

        public Double getMoney() {
            return money;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getType() {
            return type;
        }
    }
}
