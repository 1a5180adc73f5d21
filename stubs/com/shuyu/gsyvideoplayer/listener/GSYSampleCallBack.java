// Stand-in for GSYVideoPlayer's GSYSampleCallBack: the player's event callbacks, all empty by default.
package com.shuyu.gsyvideoplayer.listener;

/**
 * 播放器事件回调（objects: 标题, 播放器）
 */
public class GSYSampleCallBack {

    /**
     * 准备完成，开始播放
     */
    public void onPrepared(String url, Object... objects) {
    }

    /**
     * 播放到结尾（非循环）
     */
    public void onAutoComplete(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
