// Stand-in for Qiniu's UpCancellationSignal: asked while sending whether to stop.
package com.qiniu.android.storage;

/**
 * 取消上传
 */
public interface UpCancellationSignal {
    boolean isCancelled();
}
