// Stand-in for the UMeng share SDK's com.umeng.socialize.UMShareAPI (a service not rebuilt here):
// a platform login always fails (onError) unless a test's own call to setPlatformInfo gives the
// user's profile, e.g. {"openid": .., "screen_name": ..}, which is then answered (onComplete).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    /**
     * The action number UMeng reports for a profile request.
     */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance = new UMShareAPI();
    private static Map<String, String> platformInfo;

    /**
     * For tests only: the profile every later login answers with; null makes logins fail again.
     */
    public static void setPlatformInfo(Map<String, String> info) {
        platformInfo = info;
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Answers at once, on the calling thread.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platformInfo == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("授权失败"));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, platformInfo);
        }
    }
}
