// Stand-in for RongCloud IM's io.rong.imlib.model.UserInfo (a service not rebuilt here):
// the id and name of one chat user; the portrait is not kept.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private String userId;
    private String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
