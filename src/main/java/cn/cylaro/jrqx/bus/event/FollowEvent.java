/*
 * Carries an author id and the new follow state through EventBusHelper.sendFollowState; until set,
 * they are null and false.
 */
package cn.cylaro.jrqx.bus.event;

/**
 * 关注状态变化
 */
public class FollowEvent {

    private String authorId;
    // true 已关注
    private boolean follow;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
