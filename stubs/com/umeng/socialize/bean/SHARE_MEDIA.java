// Stand-in for the UMeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (a service not rebuilt
// here): the platforms the app logs in with.
package com.umeng.socialize.bean;

/**
 * Only WEIXIN here; UMeng's enum lists many more platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
