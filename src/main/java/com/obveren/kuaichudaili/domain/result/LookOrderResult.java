/*
 * Models a paged list of orders: flag and message at the top, then a DataBean with a PageBean
 * holding the total and a list of ListBeanX orders. Each order holds its aOiId, status, code,
 * count, money, date, store name, payWay and its own ListBean items, and only orderStatus can be
 * changed after creation.
 */
package com.obveren.kuaichudaili.domain.result;

import java.util.List;

public class LookOrderResult {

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

        private PageBean page;
        private List<ListBeanX> list;

        public PageBean getPage() {
            return page;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public static class PageBean {

            /**
             * Kept apart from the list, so it can differ from getList().size(), e.g. total 45
             * while the list holds 10.
             */
            private int total;

            public int getTotal() {
                return total;
            }
        }

        public static class ListBeanX {

            private int aOiId;
            /**
             * An int here, while OrderDetailsResult keeps orderStatus as a string.
             */
            private int orderStatus;
            private String orderCode;
            private int goodCount;
            /**
             * A double, so 0.1 + 0.2 gives 0.30000000000000004 and sums may need rounding before
             * display.
             */
            private double money;
            private String createDate;
            private String storeName;
            /**
             * An int here, while OrderDetailsResult holds payWay as a string.
             */
            private int payWay;
            private List<ListBean> list;

            public int getAOiId() {
                return aOiId;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            /**
             * Lets an order's status be updated in place without rebuilding the object.
             */
            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public int getGoodCount() {
                return goodCount;
            }

            public double getMoney() {
                return money;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getStoreName() {
                return storeName;
            }

            public int getPayWay() {
                return payWay;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One item of an order; price times count, e.g. 2.5 × 4 = 10.0, is not stored anywhere
             * here.
             */
            public static class ListBean {

                private String simplePic;
                private String standardName;
                private String goodName;
                private double price;
                private int count;

                public String getSimplePic() {
                    return simplePic;
                }

                public String getStandardName() {
                    return standardName;
                }

                public String getGoodName() {
                    return goodName;
                }

                public double getPrice() {
                    return price;
                }

                public int getCount() {
                    return count;
                }
            }
        }
    }
}
