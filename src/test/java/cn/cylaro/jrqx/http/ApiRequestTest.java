package cn.cylaro.jrqx.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.api.VideoApi;
import cn.cylaro.jrqx.http.parser.Result;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxTransformer;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void anInvalidTokenIsRefreshedAndTheRequestRetried() {
        logIn("1003", "expired");
        HomeVideoEntity video = (HomeVideoEntity) call(ApiFactory.create(VideoApi.class)
                .getShortVideoInfo(params("id", "5")))[0];
        assertEquals("5", video.getId());
        assertNotEquals("expired", AppSpHelper.getToken());
    }
}
