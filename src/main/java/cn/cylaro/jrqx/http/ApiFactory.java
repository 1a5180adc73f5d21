/*
 * Holds one shared OkHttpClient, configured once in the static initializer, and builds Retrofit
 * service proxies and plain GET calls on it. Every request through it passes ParamsInterceptor and
 * then the body-level logger, with 20-second connect, read and write timeouts.
 */
package cn.cylaro.jrqx.http;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.http.interceptor.ParamsInterceptor;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.StringUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    public static String TAG = "ApiFactory";

    private static OkHttpClient sHttpClient;

    static {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (StringUtils.isNeedLog(message)) {
                    // A form-encoded line, meaning one with "=" and no colon, is rewritten as
                    // JSON-like text: a=1&b=2 becomes {"a":"1","b":"2"}.
                    if (message.contains("=") && !message.contains(":")) {
                        message = "{\"" + message.replaceAll("&", "\",\"").replace("=", "\":\"") + "\"}";
                    }
                    LogUtils.d(TAG, message);
                }
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order they are added, so the logger sees the request
        // as ParamsInterceptor passes it on. retryOnConnectionFailure(false) stops OkHttp from
        // retrying silently after a connection problem.
        sHttpClient = new OkHttpClient
                .Builder()
                .addInterceptor(new ParamsInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    /**
     * Builds a new Retrofit on each call against host + "api/v1.3/", with Gson conversion and
     * RxJava2 call adapters.
     */
    public static <T> T create(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.getServerUrl(""))
                .client(sHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Differs from create only in its base URL, host + "1.3/", which has no "api/v" part.
     */
    public static <T> T createConfig(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.server_host) + ServerConfig.getApiVersion() + "/")
                .client(sHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Unlike ApiClient.download, this uses the shared client with its interceptors. callback runs
     * on an OkHttp thread.
     */
    public static void loadUrl(String url, final Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        sHttpClient.newCall(request).enqueue(callback);
    }
}
