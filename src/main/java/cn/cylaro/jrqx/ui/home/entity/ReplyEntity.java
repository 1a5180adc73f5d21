/*
 * Read-only reply under a comment, plus a public isShowAll flag that is view state only and
 * defaults to false, so long text starts collapsed.
 */
package cn.cylaro.jrqx.ui.home.entity;

/**
 * 评论回复。commentId 为 "0" 时是无用户的回复文本。
 */
public class ReplyEntity {
    private String commentId;
    private String userName;
    private String userAvatar;
    private String commentTime;
    private String content;

    public boolean isShowAll;//长文本是否全部显示

    public String getCommentId() {
        return commentId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getContent() {
        return content;
    }
}
