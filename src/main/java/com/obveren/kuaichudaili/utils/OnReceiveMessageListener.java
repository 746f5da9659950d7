/*
 * Handles each incoming Rong IM message. It passes the message to a Handler, which strips the
 * target ID and asks the server for that user's profile, then saves the user's ID, name and avatar
 * through Remember. It also posts a ChatMsg event and sets a red-dot flag, unless the saved tab is
 * the messages tab.
 */
package com.obveren.kuaichudaili.utils;

import android.os.Handler;
import android.os.Message;

import com.tumblr.remember.Remember;
import com.obveren.kuaichudaili.domain.event.ChatMsg;
import com.obveren.kuaichudaili.domain.params.LookUserParams;
import com.obveren.kuaichudaili.domain.result.LookUserResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.kuaichudaili.views.activitys.MainActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int left) {
        // A no-argument Handler is bound to the looper of the thread that built this listener, so
        // initUserInfo runs there rather than in the IM callback.
        Message handlerMsg = new Message();
        handlerMsg.obj=message;
        handlerMsg.what=0;
        hander.sendMessage(handlerMsg);
        // The Messages tab (MainActivity.TAB_MSG) shows the chats; on any other tab a ChatMsg event is posted
        // and the red dot flag is set.
        int tabSelect = Remember.getInt("mainactivitytabsselkect",0);
        if (tabSelect != MainActivity.TAB_MSG) {
            EventBus.getDefault().post(new ChatMsg());
            Remember.putInt("程序开启是否显示小红点",1);
        }
                return true;
    }
    /**
     * 收到消息后加载对方用户信息
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast matches the obj set in onReceived, the only sender shown.
            io.rong.imlib.model.Message mes = (io.rong.imlib.model.Message) msg.obj;
            switch (msg.what) {
                case 0:
                    String userId =mes.getTargetId();
                    initUserInfo(userId);
                    break;
                default:
                    break;
            }
        }
    };
    private void initUserInfo(final String targetId) {
        LookUserParams params=new LookUserParams();
        // Drops the first three characters, for example "abc123" becomes "123". Shorter IDs make
        // substring throw.
        String newid = targetId.substring(3, targetId.length());
        params.setCUid(newid);
        MeReposition m=RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        m.lookUser(params).enqueue(new Callback<LookUserResult>() {
            @Override
            public void onResponse(Call<LookUserResult> call, Response<LookUserResult> response) {
                LookUserResult body = response.body();
                // Saves only when a body arrives and its flag is 1. A later message overwrites
                // these keys with its own sender.
                if(body != null && body.getFlag()==1){

                    Remember.putString("DSADASDSADASDTO",targetId);
                    Remember.putString("MYNAMEISTO",body.getData().getName());
                    Remember.putString("IVATARRONGJGWKIRTO",body.getData().getAvatarUrl());
                }
                // The dialog is dismissed on both success and failure.
                DialogManager.dimissDialog();
            }

            @Override
            public void onFailure(Call<LookUserResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });
    }
}
