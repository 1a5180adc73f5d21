/*
 * Starts HTTP file downloads and subscribes RxJava requests that return a Result wrapper.
 * Downloads run in layers: the path-based overload hands a Callback and a ProgressListener to the
 * URL-based overload. That overload wraps the response body so reads report progress, and the
 * callback copies the body to disk while posting listener events to the main thread. The request
 * methods apply an RxTransformer to the Flowable, may tie it to an Activity or Fragment lifecycle,
 * and then subscribe the given subscriber.
 */
package cn.cylaro.jrqx.http;

import android.os.Handler;
import android.os.Looper;

import cn.cylaro.jrqx.http.download.DownLoadListener;
import cn.cylaro.jrqx.http.download.ProgressListener;
import cn.cylaro.jrqx.http.download.ProgressResponseBody;
import cn.cylaro.jrqx.http.parser.Result;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.http.parser.RxTransformer;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Flowable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

    /**
     * Builds a fresh OkHttpClient on each call, so ApiFactory's shared interceptors and timeouts
     * do not apply and OkHttp defaults are used. enqueue runs the request asynchronously and
     * invokes callback on an OkHttp worker thread.
     */
    public static void download(String url, final Callback callback, final ProgressListener listener) {
        // A network interceptor sees the response as it comes off the wire. Replacing its body
        // with a ProgressResponseBody means every later read of the body goes through that wrapper
        // together with listener.
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), listener))
                        .build();
            }
        }).build();

        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * 文件下载
     *
     * @param url       下载url
     * @param cachePath 输出路径
     * @param listener  回调接口
     */
    public static void download(String url, final String cachePath, final DownLoadListener listener) {

        // The body is copied to cachePath on the OkHttp thread. onStart, onProgress, onFinish and
        // onFail are posted to the main thread.
        ApiClient.download(url, new Callback() {
            // Network errors arrive here, and onResponse also routes HTTP errors and copy errors
            // here, so onFail is the one failure signal. Nothing is posted when listener is null.
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status such as 404 is a failure; its body is not written to the file.
                if (!response.isSuccessful()) {
                    // The body is never read on this path, so it is closed here to release the
                    // connection.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                }

                int len;
                byte[] buffer = new byte[2048];
                // try-with-resources closes both streams even if a read or write throws. Opening
                // the FileOutputStream creates or truncates the file at cachePath, and reading the
                // stream is what drives the update calls below.
                try (InputStream inputStream = response.body().byteStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(cachePath)) {
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                } catch (IOException e) {
                    // A read or write error here reports onFail after onStart has already been
                    // posted.
                    onFailure(call, e);
                }
            }
        }, new ProgressListener() {
            // Holds the last percentage sent to onProgress, starting at 0, and is shared by every
            // update call for this one download.
            int progress;

            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // This is the percentage read so far, e.g. 300 of 1000 bytes gives 30. With no
                // known length (0 or -1) it stays 0.
                long percent = contentLength > 0 ? bytesRead * 100 / contentLength : 0;
                // A value is posted only once it is more than 10 points above the last one. From
                // 0, a read at 10% posts nothing and one at 11% posts 11; after that, the next
                // post needs at least 22.
                if (percent - progress > 10) {
                    progress = (int) percent;
                    if (listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });

                    }
                }
                // done triggers onFinish regardless of the threshold, so a final value under the
                // step, such as 100 after 95, never reaches onProgress.
                if (done) {
                    if (listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFinish();
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Applies RxTransformer.modelTransform and subscribes with no lifecycle binding, so nothing
     * here cancels the request when a screen closes.
     */
    public static <T> void request(Flowable<Result<T>> observable, RxModelSubscriber<T> subscriber) {
        observable.compose(RxTransformer.<T>modelTransform())
                .subscribe(subscriber);
    }

    /**
     * bindUntilEvent is composed after the transform and ends the stream when the Activity reaches
     * DESTROY, so the subscriber gets nothing after the screen is gone.
     */
    public static <T> void request(RxAppCompatActivity context, Flowable<Result<T>> observable, RxModelSubscriber<T> subscriber) {
        observable.compose(RxTransformer.<T>modelTransform())
                .compose(context.<T>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Cuts the stream at PAUSE instead, so even briefly leaving the screen stops delivery, and a
     * resumed screen has to request again.
     */
    public static <T> void requestPause(RxAppCompatActivity context, Flowable<Result<T>> observable, RxModelSubscriber<T> subscriber) {
        observable.compose(RxTransformer.<T>modelTransform())
                .compose(context.<T>bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe(subscriber);
    }

    public static <T> void request(RxFragment context, Flowable<Result<T>> observable, RxModelSubscriber<T> subscriber) {
        observable.compose(RxTransformer.<T>modelTransform())
                .compose(context.<T>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(subscriber);
    }

    public static <T> void requestPause(RxFragment context, Flowable<Result<T>> observable, RxModelSubscriber<T> subscriber) {
        observable.compose(RxTransformer.<T>modelTransform())
                .compose(context.<T>bindUntilEvent(FragmentEvent.PAUSE))
                .subscribe(subscriber);
    }


    /**
     * The raw Result variants use resultTransform with an RxResultSubscriber for calls whose
     * payload is not needed. Their Activity and Fragment overloads bind only to DESTROY.
     */
    public static void requestResult(Flowable<Result> observable, RxResultSubscriber subscriber) {
        observable.compose(RxTransformer.resultTransform())
                .subscribe(subscriber);
    }

    public static void requestResult(RxAppCompatActivity context, Flowable<Result> observable, RxResultSubscriber subscriber) {
        observable.compose(RxTransformer.resultTransform())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    public static void requestResult(RxFragment context, Flowable<Result> observable, RxResultSubscriber subscriber) {
        observable.compose(RxTransformer.resultTransform())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(subscriber);
    }


}
