/*
 * Wraps server calls shared by several screens: loading the user profile into UserHelper, fetching
 * share data for the share dialog, and following or unfollowing an author. Each one builds a
 * parameter map, creates the service through ApiFactory and subscribes through ApiClient with no
 * lifecycle binding. Results therefore still arrive after the calling screen has closed.
 */
package cn.cylaro.jrqx.http;

import android.content.Context;

import cn.cylaro.jrqx.bus.EventBusHelper;
import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.http.api.AppApi;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.util.DialogHelper;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.widget.FollowButton;
import cn.cylaro.jrqx.widget.share.ShareInfoBean;

import java.util.HashMap;
import java.util.Map;

public class ApiRequestUtils {


    //获取个人信息
    public static void requestUserInfoTask () {
        HashMap<String, String> params = new HashMap<>(16);
        ApiClient.request(ApiFactory.create(UserApi.class).getUserInfo(params), new RxModelSubscriber<UserInfoEntity>() {
            @Override
            protected void onSuccess(UserInfoEntity entity) {
                UserHelper.saveUserInfo(entity);
            }

            @Override
            protected void onFailure(int code, String message) {

            }
        });
    }


    /**
     * With a listener, the bean is handed back to it; without one, the share dialog is shown
     * directly on context.
     */
    public static void requestShareInfoTask(Context context, String id, String type, OnResultDataListener listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", id);
        params.put("type", type);
        ApiClient.request(ApiFactory.create(AppApi.class).getShareInfo(params), new RxModelSubscriber<ShareInfoBean>() {
            @Override
            protected void onSuccess(ShareInfoBean bean) {
                // A null bean ends the call here, without calling the listener or showing a
                // dialog.
                if (bean != null) {
                    bean.setSourceId(id);
                    bean.setShareType(type);
                    // Only type "1" sets a source type, 6; any other type keeps the bean's own
                    // value.
                    switch (type) {
                        case "1":
                            bean.setSourceType(6);
                            break;
                    }
                    if (listener != null) {
                        listener.onSuccess(bean);
                    } else {
                        DialogHelper.showShareDialog(context, bean);
                    }
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }


    /**
     * 关注某人接口
     */
    public static void requestFollowTask(final FollowButton tvFollow, final String authorId, final boolean isFollowed, final OnResultListener listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("otherId", authorId);

        // Sends type "2" when isFollowed is true and "1" otherwise. On success the FollowEvent
        // carries the flipped state, !isFollowed.
        if (isFollowed) {
            params.put("type", "2");
        } else {
            params.put("type", "1");
        }

        // The button enters loading before the call, and only the failure path below calls
        // stopLoading.
        tvFollow.startLoading();
        ApiClient.requestResult(ApiFactory.create(UserApi.class).addAttention(params), new RxResultSubscriber() {

            @Override
            protected void onSuccess(int code, String message) {
                FollowEvent event = new FollowEvent();
                event.setAuthorId(authorId);
                event.setFollow(!isFollowed);
                // The follow change is broadcast through EventBusHelper before the listener runs.
                EventBusHelper.sendFollowState(event);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                tvFollow.stopLoading();
                // The server's message is shown as a toast before the listener's onFailure.
                ToastUtils.showShort(message);
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * Sends the same request and event as the overload above, for callers with no FollowButton to
     * update.
     */
    public static void requestFollowTask(final String authorId, final boolean isFollowed, final OnResultListener listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("otherId", authorId);

        if (isFollowed) {
            params.put("type", "2");
        } else {
            params.put("type", "1");
        }

        ApiClient.requestResult(ApiFactory.create(UserApi.class).addAttention(params), new RxResultSubscriber() {

            @Override
            protected void onSuccess(int code, String message) {
                FollowEvent event = new FollowEvent();
                event.setAuthorId(authorId);
                event.setFollow(!isFollowed);
                EventBusHelper.sendFollowState(event);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }


}
