/*
 * Wraps one MediaMetadataRetriever, opened on a local video path in the constructor, and answers
 * size, duration and frame queries from it until release is called. Width and height are swapped
 * when the rotation metadata is 90 or 270. For example, a clip stored as 1920x1080 with rotation
 * 90 reports a width of 1080 and a height of 1920.
 */
package cn.cylaro.jrqx.util.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * 本地视频信息：宽高、时长、指定时间的帧
 */
public class ExtractVideoInfoUtil {

    private final MediaMetadataRetriever retriever;

    public ExtractVideoInfoUtil(String path) {
        retriever = new MediaMetadataRetriever();
        // setDataSource throws IllegalArgumentException for a path it cannot open, so construction
        // fails instead of leaving an unusable object.
        retriever.setDataSource(path);
    }

    /**
     * 显示宽度（已按旋转角度换算）
     */
    public int getVideoWidth() {
        return isRotated() ? getInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                : getInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    /**
     * 显示高度（已按旋转角度换算）
     */
    public int getVideoHeight() {
        return isRotated() ? getInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                : getInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    /**
     * 时长（ms）
     */
    public String getVideoLength() {
        // Returns the raw metadata string, such as "15320", or null when the key is absent.
        // Callers do the parsing.
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /**
     * timeMs 处的帧
     */
    public Bitmap extractFrame(long timeMs) {
        // Converts milliseconds to the microseconds that getFrameAtTime expects, and takes the
        // nearest sync frame rather than the exact one.
        return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * 释放，之后不可再用
     */
    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    private boolean isRotated() {
        int rotation = getInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return rotation == 90 || rotation == 270;
    }

    private int getInt(int key) {
        String value = retriever.extractMetadata(key);
        // A missing key reads as 0, so a video without rotation metadata counts as not rotated. A
        // non-numeric value would throw NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value);
    }
}
