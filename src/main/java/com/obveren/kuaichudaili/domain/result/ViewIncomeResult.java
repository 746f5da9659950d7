/*
 * Holds an income response: an integer flag, a message, and one data object grouping a current
 * figure, two monthly figures and a list of per-day figures. The three summary classes share the
 * two Double fields freezeMoney and receiveMoney, and the per-day class adds a date string. None
 * of them shares a type, so code cannot treat them interchangeably without copying. No totals are
 * computed here: every value is stored and returned as given, and nothing makes the daily entries
 * add up to any summary.
 */
package com.obveren.kuaichudaili.domain.result;

import java.util.List;

public class ViewIncomeResult {

    private int flag;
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

    public static class DataBean {

        /**
         * The field starts with a capital N while the accessors are
         * getNowMonthIncome/setNowMonthIncome. Getter-based binding therefore uses nowMonthIncome
         * and field-based binding uses NowMonthIncome. The setter parameter shadows the field,
         * hence this.NowMonthIncome.
         */
        private NowMonthIncomeBean NowMonthIncome;
        private MonthIncomeBean monthIncome;
        private NowIncomeBean nowIncome;
        /**
         * Stays null until set; nothing sorts the list or checks that its date strings are unique.
         */
        private List<DayIncomeBean> dayIncome;

        public NowIncomeBean getNowIncome() {
            return nowIncome;
        }

        public void setNowIncome(NowIncomeBean nowIncome) {
            this.nowIncome = nowIncome;
        }

        public MonthIncomeBean getMonthIncome() {
            return monthIncome;
        }

        public void setMonthIncome(MonthIncomeBean monthIncome) {
            this.monthIncome = monthIncome;
        }

        public NowMonthIncomeBean getNowMonthIncome() {
            return NowMonthIncome;
        }

        public void setNowMonthIncome(NowMonthIncomeBean NowMonthIncome) {
            this.NowMonthIncome = NowMonthIncome;
        }

        public List<DayIncomeBean> getDayIncome() {
            return dayIncome;
        }

        public void setDayIncome(List<DayIncomeBean> dayIncome) {
            this.dayIncome = dayIncome;
        }

        public static class DayIncomeBean {

            /**
             * Boxed Doubles, so an amount absent from the source stays null and unboxing it throws
             * NullPointerException. Adding them as doubles also carries binary rounding: 1.1 + 2.2
             * gives 3.3000000000000003.
             */
            private Double receiveMoney;
            /**
             * Kept as a String with no parsing, so any ordering by it is lexical: "9" sorts after
             * "10" unless the strings are zero-padded.
             */
            private String date;
            private Double freezeMoney;

            public Double getReceiveMoney() {
                return receiveMoney;
            }

            public void setReceiveMoney(Double receiveMoney) {
                this.receiveMoney = receiveMoney;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public Double getFreezeMoney() {
                return freezeMoney;
            }

            public void setFreezeMoney(Double freezeMoney) {
                this.freezeMoney = freezeMoney;
            }
        }

        public static class NowMonthIncomeBean {

            /**
             * Same two boxed fields as the other summary classes, in a different declaration
             * order; that order has no effect because each value is reached through its named
             * getter.
             */
            private Double freezeMoney;
            private Double receiveMoney;

            public Double getFreezeMoney() {
                return freezeMoney;
            }

            public void setFreezeMoney(Double freezeMoney) {
                this.freezeMoney = freezeMoney;
            }

            public Double getReceiveMoney() {
                return receiveMoney;
            }

            public void setReceiveMoney(Double receiveMoney) {
                this.receiveMoney = receiveMoney;
            }
        }

        public static class MonthIncomeBean {

            private Double freezeMoney;
            private Double receiveMoney;

            public Double getFreezeMoney() {
                return freezeMoney;
            }

            public void setFreezeMoney(Double freezeMoney) {
                this.freezeMoney = freezeMoney;
            }

            public Double getReceiveMoney() {
                return receiveMoney;
            }

            public void setReceiveMoney(Double receiveMoney) {
                this.receiveMoney = receiveMoney;
            }
        }

        public static class NowIncomeBean {

            private Double freezeMoney;
            private Double receiveMoney;

            public Double getFreezeMoney() {
                return freezeMoney;
            }

            public void setFreezeMoney(Double freezeMoney) {
                this.freezeMoney = freezeMoney;
            }

            public Double getReceiveMoney() {
                return receiveMoney;
            }

            public void setReceiveMoney(Double receiveMoney) {
                this.receiveMoney = receiveMoney;
            }
        }
    }
}
