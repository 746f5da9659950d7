/*
 * Exposes flag, message and a DataBean with an int aUid, a rongyunToken, a storeName and a
 * logoUrl.
 */
package com.obveren.kuaichudaili.domain.result;

public class LoginResult {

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
         * An int here, while several params classes take aUid as a string, so passing it to them
         * needs a conversion such as String.valueOf(15), which gives "15".
         */
        private int aUid;
        private String rongyunToken;
        private String storeName;
        private String logoUrl;

        public int getAUid() {
            return aUid;
        }

        public String getRongyunToken() {
            return rongyunToken;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
