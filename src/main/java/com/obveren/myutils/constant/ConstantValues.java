/*
 * Holds the app's shared string constants, grouped by their inline headings: package and service
 * keys, H5 page address prefixes, stored-state keys, keys under the 融云 heading, pull-to-refresh
 * keys and the WeChat app id. CustomBaseActivity reads LOGIN_STATUS and TOKEN_VALUE through
 * Remember. All are compile-time constants, so changing one needs a rebuild of every class that
 * uses it.
 */
package com.obveren.myutils.constant;

/**
 * 保存　一些　常量值时　有用
 */

public class ConstantValues {
    public static final String PACKAGE_CODE ="package_code";
    public static final String PACKAGE_NAME ="package_name";
    public static final String SERVICE_CODE ="service_code";
    public static final String APP_DOWNLOAD_URL ="";//微信分享时所需地址 如果要添加分享请添加

    /**
     * Each of these prefixes ends with an empty query value, so the caller appends the id
     * directly: adding 15 to YOUKE gives an address ending in tourid=15.
     */
    public static final String YOUKE="http://backend.example/QCookShop/h5/gettour?tourid=";
    public static final String XIANLU="http://backend.example/QCookShop/h5/getlinebyid?id=";
    public static final String DAOYOU="http://backend.example/QCookShop/h5/getguide?guideid=";
    public static final String TIYAN="http://backend.example/QCookShop/h5/getexperiencebyid?id=";
    /**
     * Unlike the prefixes above, this is a complete page address with its type fixed at 2.
     */
    public static final String REGISTXIEYI="http://backend.example/QCookShop/H5/page/about.html?type=2";//注册协议

    // 系统信息
    public static final String LOGIN_STATUS = "login_status";
    public static final String TOKEN_VALUE = "token_value";
    public static final String USER_INFO = "user_info";
    public static final String DY_INFO = "daoyou";
    public static final String IS_OPEN_SOUND = "is_open_sound";//是否开启消息声音
    public static final String IS_OPEN_SHOCK= "is_open_shock";//是否开启消息振动

// 融云信息
    public static final String RONG_TOKEN="DSADASDSADASDTOKEN";
    public static final String RONG_ID="DSADASDSADASD";
    public static final String RONG_IMG="IVATARRONGJGWKIR";
    public static final String RONG_NAME="MYNAMEIS";
    public static final String RONG_TO_ID="DSADASDSADASDTO";
    public static final String RONG_TO_IMG="IVATARRONGJGWKIRTO";
    public static final String RONG_TO_NAME="MYNAMEISTO";
    // 下拉刷新用的常量
    public static final String REMEMBER_MAX_HEADER_HEIGHT = "remember_max_header_height";
    public static final String REMEMBER_HEIGHT_OFFSET_DIS = "remember_height_offset_dis";
    //******************************************************************************************微信分享*********************************
    public static final String WXAppId="YOUR_WX_APP_ID";
}
