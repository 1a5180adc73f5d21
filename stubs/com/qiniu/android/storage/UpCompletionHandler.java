// Stand-in for Qiniu's UpCompletionHandler: told how an upload ended.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 上传完成回调（主线程）
 */
public interface UpCompletionHandler {
    /**
     * @param response the server's JSON answer, or null
     */
    void complete(String key, ResponseInfo info, JSONObject response);
}
