/*
 * Read-only private message with sender details, time and text.
 */
package cn.cylaro.jrqx.ui.msg.entity;

/**
 * 私信
 */
public class PrivateLetterEntity {
    private String authorId;
    private String authorName;
    private String authorAvatar;
    private String msgTime;
    private String msgContent;
    private int msgType;//1 对方发的（左） 2 自己发的（右）

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    /**
     * Returns the raw side code: 1 for a message from the other party, 2 for one's own. Other
     * values pass through unchanged, so the caller decides how to treat them.
     */
    public int getMsgType() {
        return msgType;
    }
}
