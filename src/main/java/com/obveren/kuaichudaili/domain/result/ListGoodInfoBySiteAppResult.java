/*
 * Holds a goods-list response as plain mutable fields: an integer flag, a message string, and a
 * list of goods. Each good carries scalar details and its own list of standard entries. Nothing
 * here computes anything: every getter returns its field as stored and every setter replaces it.
 * The outer class and both nested classes implement Serializable, so a whole result, including its
 * goods and entries, can be written as one object graph. That holds only if the elements placed in
 * the wildcard lists are serializable too.
 */
package com.obveren.kuaichudaili.domain.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListGoodInfoBySiteAppResult implements Serializable {
    private int flag;
    private String message;
    /**
     * Starts as an empty ArrayList, so getData on a fresh object never returns null; it only
     * becomes null if setData(null) is called.
     */
    private List<DataBean> data = new ArrayList<>();

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One good per list element. Nothing here links the good's own price, stock or sales figures
     * to those of its standard entries, so no totals across entries are computed or checked.
     */
    public static class DataBean implements Serializable {
        /**
         * Capitalised field with an explicit 0, which is already the int default. The accessors
         * are getSelecount/setSelecount, so getter-based tools see the property selecount while
         * field-based tools see Selecount. The setter needs no this because the parameter differs
         * in case.
         */
        private int Selecount=0;
        private int isFormat;
        private int gId;
        private String goodName;
        private int isStore;
        private String goodBrand;
        private String produceAddress;
        private String simplePic;
        /**
         * Typed as Object, so it holds whatever value was assigned without conversion, and callers
         * must check its runtime type before use.
         */
        private Object createDate;
        private int auditStatus;
        private int inviladateStatus;
        private int goodCategory;
        private int agentUserId;
        private int goodFreight;
        private String standCount;
        /**
         * This and the next two fields are boxed, unlike the int fields above. When never set they
         * stay null rather than 0, and unboxing them into int or double throws
         * NullPointerException.
         */
        private Integer salesCount;
        private Integer goodStockCount;  //goodStock
        private Double littlePrice;//Price
        /**
         * Wildcard element type: the lists accept any elements, and reading them back yields
         * Object, so callers must cast. Like goodStandardList, they start null, not empty.
         */
        private List<?> goodDetail;
        private List<?> goodBigPic;
        private List<GoodStandardListBean> goodStandardList;



        public Integer getSalesCount() {
            return salesCount;
        }

        public void setSalesCount(Integer salesCount) {
            this.salesCount = salesCount;
        }



        public int getSelecount() {
            return Selecount;
        }

        public void setSelecount(int selecount) {
            Selecount = selecount;
        }

        public int getIsFormat() {
            return isFormat;
        }

        public void setIsFormat(int isFormat) {
            this.isFormat = isFormat;
        }

        /**
         * Under the JavaBeans capitalisation rule, getGId gives a property named GId rather than
         * gId, because the two letters after get are both upper case; getGSid below likewise gives
         * GSid.
         */
        public int getGId() {
            return gId;
        }

        public void setGId(int gId) {
            this.gId = gId;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public int getIsStore() {
            return isStore;
        }

        public void setIsStore(int isStore) {
            this.isStore = isStore;
        }

        public String getGoodBrand() {
            return goodBrand;
        }

        public void setGoodBrand(String goodBrand) {
            this.goodBrand = goodBrand;
        }

        public String getProduceAddress() {
            return produceAddress;
        }

        public void setProduceAddress(String produceAddress) {
            this.produceAddress = produceAddress;
        }

        public String getSimplePic() {
            return simplePic;
        }

        public void setSimplePic(String simplePic) {
            this.simplePic = simplePic;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public int getInviladateStatus() {
            return inviladateStatus;
        }

        public void setInviladateStatus(int inviladateStatus) {
            this.inviladateStatus = inviladateStatus;
        }

        public int getGoodCategory() {
            return goodCategory;
        }

        public void setGoodCategory(int goodCategory) {
            this.goodCategory = goodCategory;
        }

        public int getAgentUserId() {
            return agentUserId;
        }

        public void setAgentUserId(int agentUserId) {
            this.agentUserId = agentUserId;
        }

        public int getGoodFreight() {
            return goodFreight;
        }

        public void setGoodFreight(int goodFreight) {
            this.goodFreight = goodFreight;
        }

        public String getStandCount() {
            return standCount;
        }

        public void setStandCount(String standCount) {
            this.standCount = standCount;
        }

        /**
         * Exposes goodStockCount under the property name goodStock, so getter-based binding and
         * field-based binding see different keys for the same value.
         */
        public Integer getGoodStock() {
            return goodStockCount;
        }

        public void setGoodStock(Integer goodStock) {
            this.goodStockCount = goodStock;
        }

        /**
         * Same renaming for price: the value lives in littlePrice and is a Double here, while each
         * standard entry carries its own price as a String.
         */
        public Double getPrice() {
            return littlePrice;
        }

        public void setPrice(Double price) {
            this.littlePrice = price;
        }

        public List<?> getGoodDetail() {
            return goodDetail;
        }

        public void setGoodDetail(List<?> goodDetail) {
            this.goodDetail = goodDetail;
        }

        public List<?> getGoodBigPic() {
            return goodBigPic;
        }

        public void setGoodBigPic(List<?> goodBigPic) {
            this.goodBigPic = goodBigPic;
        }

        /**
         * Starts null, unlike the outer data list, so iterating it without a null check fails when
         * no entries were set.
         */
        public List<GoodStandardListBean> getGoodStandardList() {
            return goodStandardList;
        }

        public void setGoodStandardList(List<GoodStandardListBean> goodStandardList) {
            this.goodStandardList = goodStandardList;
        }

        /**
         * One entry of a good. isSelect and selecount start at false and 0 and change only through
         * their setters; nothing in this class derives them from the other fields.
         */
        public static class GoodStandardListBean implements Serializable {

            private String standardName;
            private String price;
            private int gSid;
            private int goodStock;
            /**
             * Each entry stores its own goodInfoId, separate from the enclosing good's gId, and no
             * code here checks that the two agree.
             */
            private int goodInfoId;
            private  boolean isSelect=false;
            private int selecount=0;

            public int getSelecount() {
                return selecount;
            }

            public void setSelecount(int selecount) {
                this.selecount = selecount;
            }

            /**
             * The boolean getter isSelect and the setter setSelect make the bean property name
             * select, while the field itself is named isSelect.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getGSid() {
                return gSid;
            }

            public void setGSid(int gSid) {
                this.gSid = gSid;
            }

            public String getStandardName() {
                return standardName;
            }

            public void setStandardName(String standardName) {
                this.standardName = standardName;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getGoodStock() {
                return goodStock;
            }

            public void setGoodStock(int goodStock) {
                this.goodStock = goodStock;
            }

            public int getGoodInfoId() {
                return goodInfoId;
            }

            public void setGoodInfoId(int goodInfoId) {
                this.goodInfoId = goodInfoId;
            }
        }
    }

}
