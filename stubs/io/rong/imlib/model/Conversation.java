// Stand-in for RongCloud IM's io.rong.imlib.model.Conversation (a service not rebuilt here):
// one chat, with whom (targetId) and the title shown for it.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public ConversationType getConversationType() {
        return conversationType;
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
