/*
 * Holds aUid, openId and screen_name as strings; the setters are named setAUid and setScreen_name.
 */
package com.obveren.kuaichudaili.domain.params;

public class BindWChatParams {

    private String aUid;
    private String openId;
    private String screen_name;

    public void setAUid(String aUid) {
        this.aUid = aUid;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }
}
