// Stand-in for RongCloud IM's io.rong.imlib.model.Message (a service not rebuilt here):
// a message received in the private chat with targetId; the stand-in carries no content.
package io.rong.imlib.model;

public class Message {
    private String targetId;

    public Message(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
