// Stand-in for Qiniu's UploadOptions: the progress handler and cancellation signal of an upload.
package com.qiniu.android.storage;

import java.util.Map;

/**
 * 上传选项
 */
public final class UploadOptions {
    final Map<String, String> params;
    final String mimeType;
    /**
     * checkCrc has no effect in this stub; Qiniu then sends a CRC32.
     */
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
