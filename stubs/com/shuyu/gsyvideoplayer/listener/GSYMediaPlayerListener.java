// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: the player view that GSYVideoManager's media player reports to.
package com.shuyu.gsyvideoplayer.listener;

/**
 * 媒体播放器事件
 */
public interface GSYMediaPlayerListener {

    void onPrepared();

    /**
     * 播放到结尾
     */
    void onAutoCompletion();

    /**
     * 媒体播放器交给了别的播放器或被释放
     */
    void onCompletion();

    void onBufferingUpdate(int percent);

    void onError(int what, int extra);
}
