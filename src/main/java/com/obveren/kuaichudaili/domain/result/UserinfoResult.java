/*
 * Holds a user-info response: an integer flag, a message, and a single data object. That object
 * bundles one agent user record, an untyped sysInfo list and a list of goods categories. Every
 * accessor reads or replaces a field directly with no validation or derivation, so nested objects
 * and lists stay null until something sets them. All four classes implement Serializable, so Java
 * serialization writes out the whole graph along with the result object.
 */
package com.obveren.kuaichudaili.domain.result;

import java.io.Serializable;
import java.util.List;

public class UserinfoResult implements Serializable {

    private int flag;
    /**
     * A single object rather than a list, so a missing data section shows up as null here rather
     * than as an empty collection.
     */
    private DataBean data;
    private String message;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean implements Serializable {

        private AgentUserBean agentUser;
        /**
         * Wildcard list: elements come back as Object and must be cast by the caller before use.
         */
        private List<?> sysInfo;
        private List<GoodCategoryBean> goodCategory;

        public AgentUserBean getAgentUser() {
            return agentUser;
        }

        public void setAgentUser(AgentUserBean agentUser) {
            this.agentUser = agentUser;
        }

        public List<?> getSysInfo() {
            return sysInfo;
        }

        public void setSysInfo(List<?> sysInfo) {
            this.sysInfo = sysInfo;
        }

        public List<GoodCategoryBean> getGoodCategory() {
            return goodCategory;
        }

        public void setGoodCategory(List<GoodCategoryBean> goodCategory) {
            this.goodCategory = goodCategory;
        }

        public static class AgentUserBean implements Serializable {

            /**
             * getAUid falls under the JavaBeans rule that keeps a property name capitalised when
             * its first two letters are upper case. Getter-based tools therefore call this
             * property AUid, while field-based tools use aUid.
             */
            private int aUid;
            private String logoUrl;
            private int isDelete;
            private String password;
            private String telPhone;
            private String storeAddress;
            private String bankCardNum;
            /**
             * Held as a String, unlike accountBalance, so any arithmetic on it needs parsing
             * first.
             */
            private String deposit;
            private String storeName;
            private String rongyunToken;
            /**
             * Primitive double, so an unset balance reads as 0.0 and cannot be told apart from a
             * real zero. Floating point also cannot hold most decimal fractions exactly: 0.1 + 0.2
             * gives 0.30000000000000004.
             */
            private double accountBalance;
            /**
             * Kept as a String, whereas the goods-list result types its createDate as Object; no
             * date parsing happens in this class.
             */
            private String createDate;
            private String bankCardOwner;
            /**
             * The underscore carries into the accessors getScreen_name/setScreen_name, giving the
             * bean property screen_name, unlike the camel-case names around it.
             */
            private String screen_name;

            public String getScreen_name() {
                return screen_name;
            }

            public void setScreen_name(String screen_name) {
                this.screen_name = screen_name;
            }

            public String getBankCardOwner() {
                return bankCardOwner;
            }

            public void setBankCardOwner(String bankCardOwner) {
                this.bankCardOwner = bankCardOwner;
            }

            public int getAUid() {
                return aUid;
            }

            public void setAUid(int aUid) {
                this.aUid = aUid;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public String getRongyunToken() {
                return rongyunToken;
            }

            public void setRongyunToken(String rongyunToken) {
                this.rongyunToken = rongyunToken;
            }

            public String getTelPhone() {
                return telPhone;
            }

            public void setTelPhone(String telPhone) {
                this.telPhone = telPhone;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getStoreAddress() {
                return storeAddress;
            }

            public void setStoreAddress(String storeAddress) {
                this.storeAddress = storeAddress;
            }

            public String getBankCardNum() {
                return bankCardNum;
            }

            public void setBankCardNum(String bankCardNum) {
                this.bankCardNum = bankCardNum;
            }

            public String getDeposit() {
                return deposit;
            }

            public void setDeposit(String deposit) {
                this.deposit = deposit;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public double getAccountBalance() {
                return accountBalance;
            }

            public void setAccountBalance(double accountBalance) {
                this.accountBalance = accountBalance;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }
        }

        /**
         * Plain id and name pair with no equals or hashCode override. Two instances with the same
         * gcId are therefore distinct under equals and in hash-based collections.
         */
        public static class GoodCategoryBean implements Serializable {

            private int gcId;
            private String name;

            public int getGcId() {
                return gcId;
            }

            public void setGcId(int gcId) {
                this.gcId = gcId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
