// Stand-in for RongCloud IM's io.rong.imlib.model.Conversation (a service not rebuilt here):
// one chat, with whom (targetId) and the title shown for it.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * Only PRIVATE here; RongCloud also has group types.
         */
        PRIVATE
    }

    private String targetId;
    private String conversationTitle;

    public Conversation(String targetId, String conversationTitle) {
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }
}
