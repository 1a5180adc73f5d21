/*
 * A serializable pair of cover image and play address; serialVersionUID 1 keeps earlier serialized
 * copies readable while the fields stay compatible.
 */
package cn.cylaro.jrqx.ui.app.entity;

import java.io.Serializable;

/**
 * 视频信息
 */
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String videoImg;//封面
    private String videoUrl;//播放地址

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
