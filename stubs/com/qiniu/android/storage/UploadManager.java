// Stand-in for Qiniu's UploadManager: uploads to the stand-in server (POST <stub.server>upload?key=&token=, default stub.server http://localhost:8310/) instead of Qiniu's cloud.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 文件上传
 */
public final class UploadManager {
    /**
     * The upload runs on a new thread that only ever talks to the stub.server address; Qiniu's
     * UploadManager sends the file to its cloud upload hosts as a multipart form instead.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends the file's bytes as the request body on a background thread. Progress (as bytes are
     * written) and completion are posted on the main looper; the completion carries the HTTP
     * status and the server's JSON answer.
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(filePath, key, token, completionHandler, options);
            }
        }, "UploadManager").start();
    }

    private void upload(String filePath, final String key, String token,
                        UpCompletionHandler completionHandler, UploadOptions options) {
        final UpProgressHandler progressHandler = options != null ? options.progressHandler : null;
        UpCancellationSignal cancellation = options != null ? options.cancellationSignal : null;
        String server = System.getProperty("stub.server", "http://localhost:8310/");
        File file = new File(filePath);
        HttpURLConnection conn = null;
        try {
            // key and token go through URLEncoder.encode, so a null key throws a
            // NullPointerException on the upload thread and no completion is ever posted, whereas
            // Qiniu accepts a null key and lets the server name the file.
            URL url = new URL(server + "upload?key=" + URLEncoder.encode(key, "UTF-8")
                    + "&token=" + URLEncoder.encode(token, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Besides the two handlers, only mimeType is read from the options; the params map is
            // never sent, where Qiniu sends those entries as extra form fields.
            conn.setRequestProperty("Content-Type", options != null && options.mimeType != null ? options.mimeType : "application/octet-stream");
            conn.setFixedLengthStreamingMode(file.length());
            long total = file.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (cancellation != null && cancellation.isCancelled()) {
                        finish(completionHandler, key, new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user"), null);
                        return;
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    if (progressHandler != null) {
                        final double percent = total > 0 ? (double) sent / total : 1.0;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressHandler.progress(key, percent);
                            }
                        });
                    }
                }
            }
            int code = conn.getResponseCode();
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            JSONObject json = body != null ? new JSONObject(readAll(body)) : null;
            String error = code == 200 ? null : (json != null ? json.optString("error", "HTTP " + code) : "HTTP " + code);
            finish(completionHandler, key, new ResponseInfo(code, error), json);
        } catch (IOException | JSONException e) {
            finish(completionHandler, key, new ResponseInfo(ResponseInfo.NetworkError, e.toString()), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finish(final UpCompletionHandler handler, final String key, final ResponseInfo info, final JSONObject json) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, json);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
