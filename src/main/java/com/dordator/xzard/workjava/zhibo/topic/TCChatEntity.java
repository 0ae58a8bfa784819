package com.dordator.xzard.workjava.zhibo.topic;

/**
 * One line of the live room's chat: who sent it and what. type 0 is a chat message, 1 a member
 * entering the room, 2 a member leaving it; liveOwner marks the anchor's messages.
 */
public class TCChatEntity {
    private String senderName;
    private String content;
    private int type;
    private boolean liveOwner;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLiveOwner() {
        return liveOwner;
    }

    public void setLiveOwner(boolean liveOwner) {
        this.liveOwner = liveOwner;
    }
}
