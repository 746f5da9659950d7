package com.obveren.kuaichudaili.domain.result;

/**
 * Reply without a message; data holds the user's name and avatarUrl.
 */
public class LookUserResult {

    private int flag;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String avatarUrl;

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
