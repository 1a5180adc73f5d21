package cn.cylaro.jrqx.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.api.VideoApi;
import cn.cylaro.jrqx.http.download.DownLoadListener;
import cn.cylaro.jrqx.http.parser.Result;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxTransformer;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/**
 * Requests through the app's ApiFactory, ParamsInterceptor and RxTransformer against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    /** Runs the request and returns what reached the subscriber: the data, or the error code. */
    private static <T> Object[] call(Flowable<Result<T>> flowable) {
        final Object[] out = new Object[2];
        flowable.compose(RxTransformer.<T>modelTransform()).subscribe(new RxModelSubscriber<T>() {
            @Override
            protected void onSuccess(T data) {
                out[0] = data;
                out[1] = 0;
            }

            @Override
            protected void onFailure(int code, String msg) {
                out[1] = code;
            }
        });
        TestSupport.waitFor(() -> out[1] != null);
        return out;
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private void logIn(String userId, String token) {
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user(userId).toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(token);
    }

    @Test
    public void commonParamsIdentifyTheUser() {
        logIn("1003", store.issueToken("1003"));
        UserInfoEntity user = (UserInfoEntity) call(ApiFactory.create(UserApi.class).getUserInfo(params()))[0];
        assertEquals("王小车", user.getAuthorName());
    }

    /** Downloads url with ApiClient.download and returns what the listener heard last. */
    private static String download(String url, File file) {
        String[] last = new String[1];
        ApiClient.download(url, file.getPath(), new DownLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {
                last[0] = "finish";
            }

            @Override
            public void onFail() {
                last[0] = "fail";
            }
        });
        TestSupport.waitFor(() -> last[0] != null);
        return last[0];
    }

    /** A download finishes, an empty file too; an error status or no server is a failure. */
    @Test
    public void downloadFinishesOrFails() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download.apk");
        assertEquals("finish", download("http://localhost:8310/media/app-1.0.apk", file));
        assertEquals(32 * 1024, file.length());
        store.uploads.put("empty.txt", new byte[0]);
        assertEquals("finish", download("http://upload.example/empty.txt", file));
        assertEquals(0, file.length());
        assertEquals("fail", download("http://localhost:8310/media/none.apk", file));
        assertEquals("fail", download("http://127.0.0.1:1/app.apk", file));
    }

    @Test
    public void anInvalidTokenIsRefreshedAndTheRequestRetried() {
        logIn("1003", "expired");
        HomeVideoEntity video = (HomeVideoEntity) call(ApiFactory.create(VideoApi.class)
                .getShortVideoInfo(params("id", "5")))[0];
        assertEquals("5", video.getId());
        assertNotEquals("expired", AppSpHelper.getToken());
    }
}
