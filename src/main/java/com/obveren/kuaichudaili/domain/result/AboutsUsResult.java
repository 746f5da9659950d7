/*
 * Exposes an int flag and a nested DataBean with content and createDate strings; unlike most
 * result classes here, it has no message field, and getData can return null.
 */
package com.obveren.kuaichudaili.domain.result;

public class AboutsUsResult {

    private int flag;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String createDate;

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
