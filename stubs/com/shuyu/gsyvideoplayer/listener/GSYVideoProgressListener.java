// Stand-in for GSYVideoPlayer's GSYVideoProgressListener: playback progress while playing.
package com.shuyu.gsyvideoplayer.listener;

/**
 * 播放进度回调
 */
public interface GSYVideoProgressListener {
    /**
     * @param progress        percent played, 0..100
     * @param secProgress     percent buffered, 0..100
     * @param currentPosition ms
     * @param duration        ms
     */
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
