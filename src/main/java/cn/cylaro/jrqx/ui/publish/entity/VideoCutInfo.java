/*
 * One extracted thumbnail frame: a public path and a millisecond time set at construction, plus a
 * select flag marking the chosen frame.
 */
package cn.cylaro.jrqx.ui.publish.entity;

/**
 * 视频截帧缩略图
 */
public class VideoCutInfo {
    public String path;//缩略图文件路径
    public long time;//帧所在时间 ms
    private boolean select;

    public VideoCutInfo(String path, long time) {
        this.path = path;
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
