/*
 * Holds the response for a single good's detail view: an integer flag, a message, and one data
 * object. That object gathers the good's main record, a freePost holder, two picture lists, market
 * entries and standard entries. Each nested class is a flat holder whose accessors return or
 * replace fields as stored, so lists and nested objects remain null until set. Unlike the
 * goods-list and user-info results, none of these classes implements Serializable, so writing one
 * with ObjectOutputStream throws NotSerializableException. GoodInfoBean keeps several fields under
 * names that differ from their accessor names, which matters to any tool that binds by one rather
 * than the other.
 */
package com.obveren.kuaichudaili.domain.result;

import java.util.List;

public class ViewGoodInfoAppResult {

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
         * Typed with the nested fBean class but exposed through getFreePost/setFreePost, so the
         * bean property is freePost even though the type name differs.
         */
        private fBean freePost;
        private GoodInfoBean goodInfo;
        /**
         * The two picture lists use separate element classes, GoodDetailPicBean and
         * GoodBigPicBean, that match field for field and differ only in the name of their id
         * field. A list of one type cannot be assigned to the other without copying.
         */
        private List<GoodDetailPicBean> goodDetailPic;
        private List<GoodBigPicBean> goodBigPic;
        /**
         * Stays null until set; nothing here orders market entries or removes duplicates.
         */
        private List<MarketInfoBean> marketInfo;
        private List<GoodStandardBean> goodStandard;

        public GoodInfoBean getGoodInfo() {
            return goodInfo;
        }

        public void setGoodInfo(GoodInfoBean goodInfo) {
            this.goodInfo = goodInfo;
        }

        public fBean getFreePost() {
            return freePost;
        }

        public void setFreePost(fBean freePost) {
            this.freePost = freePost;
        }

        public List<GoodDetailPicBean> getGoodDetailPic() {
            return goodDetailPic;
        }

        public void setGoodDetailPic(List<GoodDetailPicBean> goodDetailPic) {
            this.goodDetailPic = goodDetailPic;
        }

        public List<GoodBigPicBean> getGoodBigPic() {
            return goodBigPic;
        }

        public void setGoodBigPic(List<GoodBigPicBean> goodBigPic) {
            this.goodBigPic = goodBigPic;
        }

        public List<GoodStandardBean> getGoodStandard() {
            return goodStandard;
        }

        public void setGoodStandard(List<GoodStandardBean> goodStandard) {
            this.goodStandard = goodStandard;
        }

        public List<MarketInfoBean> getMarketInfo() {
            return marketInfo;
        }

        public void setMarketInfo(List<MarketInfoBean> marketInfo) {
            this.marketInfo = marketInfo;
        }

        /**
         * Same fields and accessors as the standard entry in the goods-list result, but not
         * Serializable. selecount is left at the int default 0 rather than set explicitly, and
         * both selecount and isSelect change only through their setters.
         */
        public static class GoodStandardBean {

            private String standardName;
            private String price;
            private int gSid;
            private int goodStock;
            private int selecount;
            private  boolean isSelect=false;
            private int goodInfoId;

            public int getSelecount() {
                return selecount;
            }

            public void setSelecount(int selecount) {
                this.selecount = selecount;
            }

            /**
             * As in the goods-list result, this getter and setSelect name the bean property select
             * while the field is isSelect.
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

        public static class GoodBigPicBean {

            private String picUrl;
            /**
             * An int flag kept as delivered; nothing in this class filters entries by it, so a
             * list may hold entries with any value here.
             */
            private int isDelete;
            /**
             * getGBpid yields the bean property GBpid under the JavaBeans capitalisation rule,
             * while the field is gBpid. The same split between field and property name holds for
             * gDpid, mIid, fPId, gSid, gId, fTid, sName and fName.
             */
            private int gBpid;
            private int goodInfoId;

            public int getGBpid() {
                return gBpid;
            }

            public void setGBpid(int gBpid) {
                this.gBpid = gBpid;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public int getGoodInfoId() {
                return goodInfoId;
            }

            public void setGoodInfoId(int goodInfoId) {
                this.goodInfoId = goodInfoId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }
        }

        public static class GoodDetailPicBean {

            private String picUrl;
            private int isDelete;
            private int gDpid;
            private int goodInfoId;

            public int getGDpid() {
                return gDpid;
            }

            public void setGDpid(int gDpid) {
                this.gDpid = gDpid;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public int getGoodInfoId() {
                return goodInfoId;
            }

            public void setGoodInfoId(int goodInfoId) {
                this.goodInfoId = goodInfoId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }
        }

        /**
         * One element of marketInfo. It holds its own agentUserId alongside the one in
         * GoodInfoBean, and nothing here checks that the two agree.
         */
        public static class MarketInfoBean {

            private int agentUserId;
            /**
             * Amounts arrive as Strings, so comparing or subtracting them needs parsing first.
             * Compared as strings, "100" sorts before "20" because '1' precedes '2'.
             */
            private String totalAmount;
            private int mIid;
            private String minusAmount;
            /**
             * content and createDate are Object, so each keeps whatever runtime type it was given
             * and needs a type check before use.
             */
            private Object content;
            private int isDelete;
            private Object createDate;

            public int getMIid() {
                return mIid;
            }

            public void setMIid(int mIid) {
                this.mIid = mIid;
            }

            public Object getContent() {
                return content;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getMinusAmount() {
                return minusAmount;
            }

            public void setMinusAmount(String minusAmount) {
                this.minusAmount = minusAmount;
            }

            public Object getCreateDate() {
                return createDate;
            }

            public void setCreateDate(Object createDate) {
                this.createDate = createDate;
            }

            public int getAgentUserId() {
                return agentUserId;
            }

            public void setAgentUserId(int agentUserId) {
                this.agentUserId = agentUserId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }
        }

        /**
         * Holder reached through DataBean.freePost. money stays a String and isOpen an int, and no
         * method here relates one to the other.
         */
        public static class fBean {

            private Object content;
            private String money;
            private int isOpen;
            private int fPId;
            private int agentUserId;

            public int getFPId() {
                return fPId;
            }

            public void setFPId(int fPId) {
                this.fPId = fPId;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public Object getContent() {
                return content;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            public int getAgentUserId() {
                return agentUserId;
            }

            public void setAgentUserId(int agentUserId) {
                this.agentUserId = agentUserId;
            }

            public int getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(int isOpen) {
                this.isOpen = isOpen;
            }
        }

        /**
         * Flat record of the good itself, with fields declared between accessors rather than
         * grouped at the top. Java allows this, and declaration order has no effect on the
         * accessors or on default values.
         */
        public static class GoodInfoBean {

            /**
             * createDate is a String here but Object in the goods-list DataBean and in
             * MarketInfoBean, so the same-named value has different Java types across these
             * results.
             */
            private String createDate;
            /**
             * salesCount and collectCount are boxed Integers that stay null when unset, so
             * unboxing them throws NullPointerException; the int fields around them default to 0
             * instead.
             */
            private Integer salesCount;
            private String produceAddress;
            private String simplePic;
            private String storeAddress;
            private String goodName;
            private String logoUrl;
            private String danwei;

            public String getDanwei() {
                return danwei;
            }

            public void setDanwei(String danwei) {
                this.danwei = danwei;
            }

            // The agent user's name and picture are the store's name and logo
            public String getAgentUserName() {
                return storeName;
            }

            public void setAgentUserName(String agentUserName) {
                this.storeName = agentUserName;
            }

            public String getAgentUserPic() {
                return logoUrl;
            }

            public void setAgentUserPic(String agentUserPic) {
                this.logoUrl = agentUserPic;
            }

            /**
             * Declared after the accessors that use it, which is legal because field scope covers
             * the whole class body. Its only accessors are getAgentUserName and setAgentUserName,
             * so getter-based tools never see a property called storeName.
             */
            private String storeName;


            public Integer getSalesCount() {
                return salesCount;
            }

            public void setSalesCount(Integer salesCount) {
                this.salesCount = salesCount;
            }

            public int getGoodCategory() {
                return goodCategory;
            }

            public void setGoodCategory(int goodCategory) {
                this.goodCategory = goodCategory;
            }

            /**
             * Primitive int, so a record without a category reads as 0, indistinguishable from a
             * real category 0.
             */
            private int goodCategory;

            public int getIsFormat() {
                return isFormat;
            }

            public void setIsFormat(int isFormat) {
                this.isFormat = isFormat;
            }

            private int isFormat;

            public int getInviladateStatus() {
                return inviladateStatus;
            }

            public void setInviladateStatus(int inviladateStatus) {
                this.inviladateStatus = inviladateStatus;
            }

            private int inviladateStatus;
            private int gId;
            private int isStore;
            private int isDelete;
            private int fTid;
            private String sName;
            /**
             * Boxed, unlike isCollect beside it, so an absent collect count stays null while an
             * absent isCollect reads as 0.
             */
            private Integer collectCount;
            private int isCollect;
            private String goodBrand;
            private int agentUserId;
            /**
             * otherMoney and firstMoney are Strings, not numbers, so summing them needs parsing
             * first. With "5" and "3", the + operator gives "53" rather than 8.
             */
            private String otherMoney;
            private String firstMoney;
            private String telPhone;
            private String templateName;
            private int auditStatus;
            private int goodFreight;

            public int getGoodFreight() {
                return goodFreight;
            }

            public void setGoodFreight(int goodFreight) {
                this.goodFreight = goodFreight;
            }

            public int getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(int auditStatus) {
                this.auditStatus = auditStatus;
            }

            public String getTelPhone() {
                return telPhone;
            }

            public void setTelPhone(String telPhone) {
                this.telPhone = telPhone;
            }
/**
 * Written out of line with its neighbours, but still a private field of GoodInfoBean; indentation
 * has no effect on membership or access.
 */
private  String fName;

            public String getFName() {
                return fName;
            }

            public void setFName(String fName) {
                this.fName = fName;
            }
            public String getGoodName() {
                return goodName;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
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

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public int getGId() {
                return gId;
            }

            public void setGId(int gId) {
                this.gId = gId;
            }

            public int getIsStore() {
                return isStore;
            }

            public void setIsStore(int isStore) {
                this.isStore = isStore;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public int getFTid() {
                return fTid;
            }

            public void setFTid(int fTid) {
                this.fTid = fTid;
            }

            public String getSName() {
                return sName;
            }

            public void setSName(String sName) {
                this.sName = sName;
            }

            public Integer getCollectCount() {
                return collectCount;
            }

            public void setCollectCount(Integer collectCount) {
                this.collectCount = collectCount;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }

            public String getGoodBrand() {
                return goodBrand;
            }

            public void setGoodBrand(String goodBrand) {
                this.goodBrand = goodBrand;
            }

            public int getAgentUserId() {
                return agentUserId;
            }

            public void setAgentUserId(int agentUserId) {
                this.agentUserId = agentUserId;
            }

            public String getOtherMoney() {
                return otherMoney;
            }

            public void setOtherMoney(String otherMoney) {
                this.otherMoney = otherMoney;
            }

            // The initial money is stored in the firstMoney field
            public String getInitMoney() {
                return firstMoney;
            }

            public void setInitMoney(String initMoney) {
                this.firstMoney = initMoney;
            }

            public String getStoreAddress() {
                return storeAddress;
            }

            public void setStoreAddress(String storeAddress) {
                this.storeAddress = storeAddress;
            }

            /**
             * A plain String copied in as given; no reference to any template object is kept in
             * this class.
             */
            public String getTemplateName() {
                return templateName;
            }

            public void setTemplateName(String templateName) {
                this.templateName = templateName;
            }
        }
    }
}
