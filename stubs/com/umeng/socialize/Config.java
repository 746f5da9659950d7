// Stand-in for the UMeng share SDK's com.umeng.socialize.Config (a service not rebuilt here):
// the switch that asks for authorisation again on every login.
package com.umeng.socialize;

public class Config {
    /**
     * Kept only: the stand-in authorises afresh every time anyway.
     */
    public static boolean isNeedAuth = false;
}
