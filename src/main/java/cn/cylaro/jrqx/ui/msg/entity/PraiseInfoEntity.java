/*
 * A praise message: inherits the praiser's profile and follow state from AuthorInfoEntity and adds
 * the praised video's id and cover.
 */
package cn.cylaro.jrqx.ui.msg.entity;

import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;

/**
 * 赞了我的视频的消息：点赞者信息加被赞视频
 */
public class PraiseInfoEntity extends AuthorInfoEntity {
    private String videoId;
    private String videoImg;

    public String getVideoId() {
        return videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }
}
