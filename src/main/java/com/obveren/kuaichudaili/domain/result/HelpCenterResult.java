/*
 * Nests three levels: flag and message at the top, then a DataBean with a list of
 * title-and-content entries and a TelBean that holds one content string.
 */
package com.obveren.kuaichudaili.domain.result;

import java.util.List;

public class HelpCenterResult {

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
         * getList returns this field as it is, so it is null when never set; check it before
         * iterating.
         */
        private List<ListBean> list;
        private TelBean tel;

        public List<ListBean> getList() {
            return list;
        }

        public TelBean getTel() {
            return tel;
        }

        public static class ListBean {

            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Holds a single content string, kept apart from the list entries.
         */
        public static class TelBean {

            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
