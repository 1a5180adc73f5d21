/*
 * Carries an author's profile, counts kept as strings, and follow state. The follow checks compare
 * followStatus against 1 and compare authorId with the logged-in user's id from UserHelper, so the
 * follow-button logic depends on both. PraiseInfoEntity extends it.
 */
package cn.cylaro.jrqx.ui.home.entity;

import android.text.TextUtils;

import cn.cylaro.jrqx.cache.UserHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 作者信息。Counts are strings as received.
 */
public class AuthorInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String authorId;
    private String authorName;
    private String authorAvatar;
    private String company;//公司
    private String position;//职位
    private String fansNum;
    private String videoNum;
    private String msgTime;//消息时间
    private int followStatus;//0 未关注 1 已关注
    private List<HomeVideoEntity> videoList;

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public List<HomeVideoEntity> getVideoList() {
        return videoList;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isFollowed() {
        return followStatus == 1;
    }

    /**
     * 未关注且不是自己，显示关注按钮
     */
    public boolean isNoFollowed() {
        // True only when not followed and the author is someone else; e.g. followStatus 0 with a
        // different id gives true, and the same id gives false whatever the status.
        return !isFollowed() && isShowFollow();
    }

    /**
     * 自己不显示关注按钮
     */
    public boolean isShowFollow() {
        // TextUtils.equals treats two nulls as equal, so if both authorId and the user id are null
        // the button is hidden too.
        return !TextUtils.equals(authorId, UserHelper.getUserId());
    }

    public void updateFollowStatus(boolean follow) {
        // Writes back only 1 or 0, so any other status value that was filled in is replaced.
        followStatus = follow ? 1 : 0;
    }
}
