/*
 * One page of video comments: the total count as a string, this page's list, and whether another
 * page can be requested.
 */
package cn.cylaro.jrqx.ui.home.entity;

import java.util.List;

/**
 * 视频评论分页
 */
public class RcmdCommentEntity {
    private String commentNum;//评论总数
    private List<CommentEntity> list;
    private boolean hasNextPage;

    public String getCommentNum() {
        return commentNum;
    }

    public List<CommentEntity> getList() {
        return list;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }
}
