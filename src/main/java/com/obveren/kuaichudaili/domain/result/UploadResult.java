/*
 * Exposes flag, message and a DataBean with one url string; getData can return null, so check it
 * before calling getUrl on it.
 */
package com.obveren.kuaichudaili.domain.result;

public class UploadResult {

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

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
