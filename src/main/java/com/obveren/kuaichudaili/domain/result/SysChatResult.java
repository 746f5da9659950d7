/*
 * Exposes flag, message and a DataBean with a list of ListBean entries, each holding content,
 * createDate and an int status.
 */
package com.obveren.kuaichudaili.domain.result;

import java.util.List;

public class SysChatResult {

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
         * Returned as it is by getList, so it is null if never set.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String content;
            private String createDate;
            /**
             * An int, unlike the string status in ListWithDrawByAgentResult entries, and 0 when
             * not set.
             */
            private int status;

            public String getContent() {
                return content;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
