/*
 * Models one order's details: flag and message, then a DataBean with orderCode, money figures,
 * payWay, orderStatus, name, telPhone, areaName, goodCount, dates, remarks, agentUserName,
 * cusUserId, cusAvatar and a list of ListBean items. orderStatus is the only field with a setter.
 */
package com.obveren.kuaichudaili.domain.result;

import java.util.List;

public class OrderDetailsResult {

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

        private String orderCode;
        /**
         * money and totalMoney are doubles while minusMoney and friMoney are strings, so combining
         * them needs parsing first, e.g. Double.parseDouble("3.5") gives 3.5.
         */
        private double money;
        private String payWay;
        /**
         * A string here, unlike the int orderStatus in LookOrderResult; setOrderStatus lets it be
         * changed in place.
         */
        private String orderStatus;
        private String name;
        private String telPhone;
        private String areaName;
        private int goodCount;
        private String createDate;
        private List<ListBean> list;
        private double totalMoney;
        private String minusMoney;
        private String friMoney;
        private String finishDate;
        private String remarks;
        private String agentUserName;
        /**
         * A primitive int, so it is 0 when never set, never null.
         */
        private int cusUserId;
        private String cusAvatar;

        public String getOrderCode() {
            return orderCode;
        }

        public double getMoney() {
            return money;
        }

        public String getPayWay() {
            return payWay;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getName() {
            return name;
        }

        public String getTelPhone() {
            return telPhone;
        }

        public String getAreaName() {
            return areaName;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public String getCreateDate() {
            return createDate;
        }

        public List<ListBean> getList() {
            return list;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public String getMinusMoney() {
            return minusMoney;
        }

        public String getFriMoney() {
            return friMoney;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getAgentUserName() {
            return agentUserName;
        }

        public int getCusUserId() {
            return cusUserId;
        }

        public String getCusAvatar() {
            return cusAvatar;
        }

        /**
         * The same five fields as the items in LookOrderResult, in a different order.
         */
        public static class ListBean {

            private String simplePic;
            private String goodName;
            private int count;
            private String standardName;
            private double price;

            public String getSimplePic() {
                return simplePic;
            }

            public String getGoodName() {
                return goodName;
            }

            public int getCount() {
                return count;
            }

            public String getStandardName() {
                return standardName;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
