// Stand-in for RongCloud IM's io.rong.imlib.RongIMClient (a service not rebuilt here):
// only the callback and listener types the app implements; the calls themselves are on RongIM.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    /**
     * Empty: the stand-in's only failure is an empty token, told through onTokenIncorrect.
     */
    public enum ErrorCode {
    }

    public static abstract class ConnectCallback {
        /**
         * userId is the id the token was issued for.
         */
        public abstract void onSuccess(String userId);

        /**
         * Never called by this stub; RongCloud reports connection failures through it.
         */
        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /**
         * left is how many received messages are still waiting to be delivered after this one.
         */
        boolean onReceived(Message message, int left);
    }
}
