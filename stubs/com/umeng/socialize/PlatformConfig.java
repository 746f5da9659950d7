// Stand-in for the UMeng share SDK's com.umeng.socialize.PlatformConfig (a service not rebuilt
// here): where the app gives its WeChat app id and secret.
package com.umeng.socialize;

public class PlatformConfig {
    /**
     * Nothing to keep: the stand-in never talks to WeChat.
     */
    public static void setWeixin(String appId, String appSecret) {
    }
}
