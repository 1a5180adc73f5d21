/*
 * Gathers everything about a video waiting to be published: local cover and video files, their
 * uploaded addresses, duration, size, category, model and place. It is Serializable, and so is
 * AddressEntity, so the whole object, address included, serializes together. Every field is set
 * only through setters and stays null or 0 until then.
 */
package cn.cylaro.jrqx.ui.publish.entity;

import cn.cylaro.jrqx.ui.home.entity.AddressEntity;

import java.io.Serializable;

/**
 * 待发布视频
 */
public class VideoUploadEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String imgPath;//本地封面
    private String videoPath;//本地视频
    /**
     * Stays null until set; it is kept apart from imgPath so both the local file and its remote
     * address are available. videoNetPath pairs with videoPath the same way.
     */
    private String imgNetPath;//上传后的封面地址
    private String videoNetPath;//上传后的视频地址
    /**
     * Stored as preformatted text, not a number, so it must be parsed before any arithmetic.
     */
    private String duration;//mm:ss
    private long size;
    private String cateId;
    private String modelId;
    /**
     * Null until setSelectAddress is called; it is serialized with this object, which is why
     * AddressEntity must stay Serializable.
     */
    private AddressEntity selectAddress;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getImgNetPath() {
        return imgNetPath;
    }

    public void setImgNetPath(String imgNetPath) {
        this.imgNetPath = imgNetPath;
    }

    public String getVideoNetPath() {
        return videoNetPath;
    }

    public void setVideoNetPath(String videoNetPath) {
        this.videoNetPath = videoNetPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public AddressEntity getSelectAddress() {
        return selectAddress;
    }

    public void setSelectAddress(AddressEntity selectAddress) {
        this.selectAddress = selectAddress;
    }
}
