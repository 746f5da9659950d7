/*
 * Holds content, an int cusUserId and three picture URL strings, picUrl, picUrl1 and picUrl2, each
 * set on its own; an unset string stays null and cusUserId stays 0.
 */
package com.obveren.kuaichudaili.domain.params;

public class AddOpinionInfoParams {

    private String content;
    private int cusUserId;
    private String picUrl;
    private String picUrl1;
    private String picUrl2;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCusUserId(int cusUserId) {
        this.cusUserId = cusUserId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicUrl1(String picUrl1) {
        this.picUrl1 = picUrl1;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }
}
