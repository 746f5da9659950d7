/*
 * Exposes flag, message and a DataBean whose list holds entries made of createDate, type, status
 * and money.
 */
package com.obveren.kuaichudaili.domain.result;

import java.util.List;

public class ListWithDrawByAgentResult {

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
         * getList hands back this list itself, so any change made through it changes the result
         * too.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * All four entry fields are strings, money included, so an amount must be parsed
             * before any arithmetic, e.g. Double.parseDouble("12.5").
             */
            private String createDate;
            private String type;
            private String status;
            private String money;

            public String getCreateDate() {
                return createDate;
            }

            public String getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
