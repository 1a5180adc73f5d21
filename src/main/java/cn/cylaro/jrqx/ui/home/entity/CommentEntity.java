/*
 * Holds one video comment with its praise count string, status flags and replies. Besides the data
 * fields it carries public curShowPos and isExpand, view state kept on the item rather than filled
 * from data.
 */
package cn.cylaro.jrqx.ui.home.entity;

import java.util.List;

/**
 * 评论
 */
public class CommentEntity {
    private String commentId;
    private String userId;
    private String userName;
    private String userAvatar;
    private String commentTime;
    private String content;
    private String praiseNum;
    private int praiseStatus;//1 已点赞
    private int canDelete;//1 自己的评论，可删除
    private List<ReplyEntity> replyList;

    /**
     * Defaults to 0 and nothing in this class changes it; isExpand likewise starts false.
     */
    public int curShowPos;//当前展开的回复数
    public boolean isExpand;//回复是否展开

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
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

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    /**
     * Any value other than 1, including the default 0, counts as not praised. setPraiseStatus and
     * setPraiseNum are separate, so both must be updated to keep flag and count in step.
     */
    public boolean hasPraise() {
        return praiseStatus == 1;
    }

    public boolean canDelete() {
        return canDelete == 1;
    }

    public List<ReplyEntity> getReplyList() {
        return replyList;
    }
}
