// Stand-in for RongCloud IM's io.rong.imlib.model.Message (a service not rebuilt here):
// a text message in the private chat with targetId.
package io.rong.imlib.model;

/**
 * Text only here; RongCloud's Message wraps a content object.
 */
public class Message {
    private String targetId;
    private String text;

    public Message(String targetId, String text) {
        this.targetId = targetId;
        this.text = text;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getText() {
        return text;
    }
}
