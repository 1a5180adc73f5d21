// Stand-in for Qiniu's UpProgressHandler: told how much of a file was sent.
package com.qiniu.android.storage;

/**
 * 上传进度回调（主线程）
 */
public interface UpProgressHandler {
    /**
     * @param percent 0..1
     */
    void progress(String key, double percent);
}
