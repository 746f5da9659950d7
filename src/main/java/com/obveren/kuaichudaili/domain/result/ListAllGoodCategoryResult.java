/*
 * Exposes flag, message and a list of DataBean categories, each with a name, an int gcId and a
 * select flag.
 */
package com.obveren.kuaichudaili.domain.result;

import java.util.List;

public class ListAllGoodCategoryResult {

    private int flag;
    private String message;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private int gcId;
        /**
         * The only field here that can be changed after creation, through setSelect; it starts
         * false.
         */
        private boolean select;

        public String getName() {
            return name;
        }

        public int getGcId() {
            return gcId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
