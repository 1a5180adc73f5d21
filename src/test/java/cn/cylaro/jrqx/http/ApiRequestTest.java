package cn.cylaro.jrqx.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.api.VideoApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.Result;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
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
    public void logInWithTheIssuedSmsCode() {
        Flowable<Result> sms = ApiFactory.create(UserApi.class).getSmsCode(params("phone", "13900000009"));
        final int[] code = {-1};
        sms.compose(RxTransformer.resultTransform()).subscribe(new RxResultSubscriber() {
            @Override
            protected void onSuccess(int resultCode, String msg) {
                code[0] = resultCode;
            }

            @Override
            protected void onFailure(int errCode, String msg) {
                code[0] = errCode;
            }
        });
        TestSupport.waitFor(() -> code[0] != -1);
        String smsCode = store.smsCode("13900000009");

        assertNotEquals(0, call(ApiFactory.create(UserApi.class)
                .codeLogin(params("phone", "13900000009", "code", "0000")))[1]);
        UserInfoEntity user = (UserInfoEntity) call(ApiFactory.create(UserApi.class)
                .codeLogin(params("phone", "13900000009", "code", smsCode)))[0];
        assertFalse(user.getId().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void videoListIsPaged() {
        Pager<HomeVideoEntity> first = (Pager<HomeVideoEntity>) call(ApiFactory.create(VideoApi.class)
                .getShortVideoList(params("page", "1", "type", "1", "cityName", "")))[0];
        Pager<HomeVideoEntity> second = (Pager<HomeVideoEntity>) call(ApiFactory.create(VideoApi.class)
                .getShortVideoList(params("page", "2", "type", "1", "cityName", "")))[0];
        assertEquals(10, first.getList().size());
        assertTrue(first.hasNextPage());
        assertFalse(second.hasNextPage());
        assertNotEquals(first.getList().get(0).getId(), second.getList().get(0).getId());
    }

    @Test
    public void praiseChangesTheCountAndAnInvalidTokenIsRefreshed() {
        logIn("1003", "expired");
        String before = ((HomeVideoEntity) call(ApiFactory.create(VideoApi.class)
                .getShortVideoInfo(params("id", "5")))[0]).getPraiseNum();
        assertNotEquals("expired", AppSpHelper.getToken());

        final int[] code = {-1};
        ApiFactory.create(HomeApi.class).addVideoPraise(params("videoId", "5", "type", "1"))
                .compose(RxTransformer.resultTransform()).subscribe(new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int resultCode, String msg) {
                        code[0] = resultCode;
                    }

                    @Override
                    protected void onFailure(int errCode, String msg) {
                        code[0] = errCode;
                    }
                });
        TestSupport.waitFor(() -> code[0] != -1);
        HomeVideoEntity after = (HomeVideoEntity) call(ApiFactory.create(VideoApi.class)
                .getShortVideoInfo(params("id", "5")))[0];
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(after.getPraiseNum()));
        assertTrue(after.hasPraise());
    }
}
