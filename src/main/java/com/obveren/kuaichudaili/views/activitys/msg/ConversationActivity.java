/*
 * Shows a RongIM conversation screen whose toolbar title comes from the "title" query parameter of
 * the launching intent's data URI. On create it registers itself as RongIM's user info and
 * location provider and installs a behavior listener. Each time it resumes, it reconnects to
 * RongIM with a token read from Remember. User info handed to RongIM is built from strings stored
 * in Remember: the current user's id, name and avatar, and the other party's under the matching
 * keys ending in "TO".
 */
package com.obveren.kuaichudaili.views.activitys.msg;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tumblr.remember.Remember;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.utils.MyConversationBehaviorListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 会话界面
 */

public class ConversationActivity extends FragmentActivity implements RongIM.UserInfoProvider,RongIM.LocationProvider {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

        private String title;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.conversation);
            ButterKnife.bind(this);
            // The activity must be launched with a data URI, since getData() is dereferenced
            // directly; getQueryParameter returns null when "title" is absent.
            title = getIntent().getData().getQueryParameter("title");
            toolbarTitle.setText(title);
            // The second argument tells RongIM to cache the UserInfo this provider returns.
            RongIM.setUserInfoProvider(this, true);
            //设置会话界面操作的监听器。
            RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
            //位置监听
            RongIM.setLocationProvider(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Connecting here rather than in onCreate means a connection attempt is made every
            // time the screen comes back to the foreground.
            connect();
        }

        @Override
        protected void onPause() {
            super.onPause();
        }




    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }


        @Override
        public UserInfo getUserInfo(String userId) {
            // Whatever userId is requested, both users are built from Remember values with
            // empty-string defaults. The first is set as the current user, and the second is
            // cached and returned. If building or caching the second throws NullPointerException,
            // the current user is returned instead.
            UserInfo userInfo=null;
            UserInfo toUser=null;
            userInfo = new UserInfo(Remember.getString("DSADASDSADASD",""), Remember.getString("MYNAMEIS",""), Uri.parse(Remember.getString("IVATARRONGJGWKIR","")));
            RongIM.getInstance().setCurrentUserInfo(userInfo);
            Uri uri=Uri.parse(Remember.getString("IVATARRONGJGWKIRTO",""));
           try {
                toUser = new UserInfo(Remember.getString("DSADASDSADASDTO", ""), Remember.getString("MYNAMEISTO", ""), uri);
               RongIM.getInstance().refreshUserInfoCache(toUser);
            }catch (NullPointerException e){
                return userInfo;
            }
            return toUser;
        }


        /**
         * 使用本地保存的 Token 连接融云服务器。
         */
        private void connect() {
            // When no token has been stored, the empty default is passed to RongIM.connect.
            String token = Remember.getString("DSADASDSADASDTOKEN","");
            // The connect call is made only when the running package name equals this app's
            // package.
            if (getApplicationInfo().packageName.equals("com.obveren.kuaichudaili")) {
                RongIM.connect(token, new RongIMClient.ConnectCallback() {


                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e("-----------", "连接融云失败");
                    }

                    @Override
                    public void onSuccess(String userid) {
                        // On success, the user id returned by RongIM is paired with the locally
                        // stored name and avatar, and that entry is refreshed in RongIM's cache.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userid, Remember.getString("MYNAMEIS",""), Uri.parse(Remember.getString("IVATARRONGJGWKIR",""))));
                    }

                    @Override
                    public void onTokenIncorrect() {
                        Log.e("----------", "token错误");
                    }
                });
            }
        }

    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {

    }
}
