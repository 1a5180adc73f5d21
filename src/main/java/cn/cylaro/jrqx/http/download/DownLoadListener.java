package cn.cylaro.jrqx.http.download;

/**
 * Callbacks for one download. Progress is passed as a plain int.
 */
public interface DownLoadListener {
    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载进度
     *
     * @param progress
     */
    void onProgress(int progress);

    /**
     * 下载完成
     */
    void onFinish();

    /**
     * 下载失败：network error, error status or a failed write
     */
    void onFail();
}
