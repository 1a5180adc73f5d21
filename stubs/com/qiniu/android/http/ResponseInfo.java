// Stand-in for Qiniu's ResponseInfo: the status of an upload to the stand-in server.
package com.qiniu.android.http;

/**
 * 上传结果状态
 */
public final class ResponseInfo {
    public static final int NetworkError = -1;
    public static final int Cancelled = -2;

    /**
     * HTTP status, or NetworkError / Cancelled
     */
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
