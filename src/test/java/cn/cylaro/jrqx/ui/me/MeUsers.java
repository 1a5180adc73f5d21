package cn.cylaro.jrqx.ui.me;

import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.util.JsonUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.Store;

/**
 * Throw-away users for these tests, logged in the way the app stores them, and removed again
 * (with their videos and relations) so the shared server keeps its seed data for other tests.
 */
final class MeUsers {

    private static final List<String> CREATED = new ArrayList<>();

    private MeUsers() {
    }

    static JsonObject logIn(Store store, String id, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("authorName", name);
        store.users.put(id, u);
        remember(id);
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user(id).toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken(id));
        return u;
    }

    /** Also for users the server creates during a test (code or third-party login). */
    static void remember(String id) {
        CREATED.add(id);
    }

    static void forgetAll(Store store) {
        synchronized (store) {
            for (String id : CREATED) {
                store.users.remove(id);
                store.videos.values().removeIf(v -> id.equals(v.get("authorId").getAsString()));
                for (Map<String, Long> relation : Arrays.asList(store.follows, store.videoPraises, store.videoCollects)) {
                    relation.keySet().removeIf(k -> k.startsWith(id + ">") || k.contains(">" + id));
                }
                store.history.remove(id);
            }
        }
        CREATED.clear();
    }
}
