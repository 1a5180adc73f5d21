// Stand-in for the app's backend server: the AppApi, UserApi and CarApi endpoints.
package server;

import static server.Store.i;
import static server.Store.s;

import server.StubServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Route registration. Auth levels (see StubServer.Route): 0 none, 1 user optional, 2 user required.
 */
final class Apis {
    /** AppUtils.getAppVersionArr() of the app (versionName 1.3.0): where the two letters go per segment. */
    private static final int[] VERSION_ARR = {1, 3, 0};
    private static final Random RANDOM = new Random();

    private Apis() {
    }

    static ApiError fail(int code, String msg) {
        return new ApiError(code, msg);
    }

    static void register(StubServer sv, Store st) {
        appApi(sv, st);
        userApi(sv, st);
        carApi(sv, st);
        HomeApis.register(sv, st);
    }

    // ---------------------------------------------------------------- AppApi

    private static void appApi(StubServer sv, Store st) {
        sv.on("ad/open", 0, r -> {
            JsonObject o = st.data.getAsJsonObject("splash").deepCopy();
            o.addProperty("img", st.img("splash"));
            o.addProperty("url", st.base + "web/ad");
            return o;
        });
        sv.on("upgradeNotice", 0, r -> {
            JsonObject v = st.data.getAsJsonObject("version");
            JsonObject o = new JsonObject();
            o.addProperty("status", i(v, "versionCode") > r.num("version", 0) ? 1 : 0);
            o.addProperty("newVersion", s(v, "versionName"));
            o.addProperty("intro", s(v, "intro"));
            o.addProperty("downUrl", st.base + "media/app-" + s(v, "versionName") + ".apk");
            return o;
        });
        sv.on("getToken", 0, r -> {
            JsonObject keys = st.data.getAsJsonObject("access");
            if (!r.get("accessKey").equals(s(keys, "accessKey")) || !r.get("accessSecret").equals(s(keys, "accessSecret"))) {
                throw fail(401, "accessKey错误");
            }
            String userId = r.get("userId").equals("0") ? "" : r.get("userId");
            if (!userId.isEmpty() && st.user(userId) == null) throw fail(401, "用户不存在");
            JsonObject o = new JsonObject();
            o.addProperty("token", st.issueToken(userId));
            return o;
        });
        sv.on("token/getQiniuToken", 2, r -> {
            String plain = "stubak:" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + ":" + Long.toHexString(System.currentTimeMillis());
            st.qiniuTokens.add(plain);
            String[] seg = plain.split(":");
            for (int k = 0; k < 3; k++) {
                String two = "" + (char) ('A' + RANDOM.nextInt(26)) + (char) ('A' + RANDOM.nextInt(26));
                seg[k] = seg[k].substring(0, VERSION_ARR[k]) + two + seg[k].substring(VERSION_ARR[k]);
            }
            JsonObject o = new JsonObject();
            o.addProperty("token", Base64.getEncoder().encodeToString(String.join(":", seg).getBytes(StandardCharsets.UTF_8)));
            return o;
        });
        sv.on("getCityList", 0, r -> st.data.get("provinces"));
        sv.on("getShareInfo", 1, r -> {
            JsonObject o = new JsonObject();
            String id = r.get("id");
            switch (r.get("type")) {
                case "1": {
                    JsonObject v = st.videos.get(id);
                    if (v == null) throw fail(404, "视频不存在");
                    JsonObject author = st.user(s(v, "authorId"));
                    o.addProperty("title", s(v, "title"));
                    o.addProperty("intro", (author == null ? "" : s(author, "authorName") + "的汽修视频：") + s(v, "intro"));
                    o.addProperty("url", st.base + "web/video/" + id);
                    o.addProperty("img", st.videoImg(v));
                    o.addProperty("downUrl", st.videoJson(v, "").getAsJsonObject("videoInfo").get("videoUrl").getAsString());
                    o.addProperty("showDelete", s(v, "authorId").equals(r.uid) ? 1 : 0);
                    break;
                }
                case "2": {
                    JsonObject n = st.news.get(id);
                    if (n == null) throw fail(404, "资讯不存在");
                    o.addProperty("title", s(n, "title"));
                    o.addProperty("intro", s(n, "source") + " " + s(n, "publishTime"));
                    o.addProperty("url", st.base + "web/news/" + id);
                    o.addProperty("img", st.img("news" + id));
                    break;
                }
                case "3":
                    o.addProperty("title", s(st.data.getAsJsonObject("version"), "appName"));
                    o.addProperty("intro", st.data.get("aboutUs").getAsString());
                    o.addProperty("url", st.base + "web/app");
                    o.addProperty("img", st.img("logo"));
                    break;
                default:
                    throw fail(406, "分享类型错误");
            }
            o.addProperty("sourceType", 4);
            return o;
        });
    }

    // ---------------------------------------------------------------- UserApi

    private static void userApi(StubServer sv, Store st) {
        sv.on("me/getMsgCode", 0, r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw fail(406, "手机号格式错误");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.smsCodes.put(phone, code);
            System.out.println("[stub server] SMS code for " + phone + ": " + code);
            return null;
        });
        StubServer.Handler codeLogin = r -> {
            String phone = r.need("phone");
            String code = st.smsCodes.get(phone);
            if (code == null || !code.equals(r.get("code"))) throw fail(406, "验证码错误");
            JsonObject u = st.userByPhone(phone);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("id", st.newId());
                u.addProperty("phone", phone);
                u.addProperty("authorName", "用户" + phone.substring(phone.length() - 4));
                st.users.put(s(u, "id"), u);
            }
            return withToken(st, u);
        };
        sv.on("me/codeLogin", 0, codeLogin);
        sv.on("Users/getRegMessage", 0, codeLogin);
        sv.on("Users/getLoginMessage", 0, codeLogin);
        sv.on("Users/login", 0, codeLogin);
        sv.on("Users/getThirdLoginMessage", 0, r -> {
            String uid = r.get("opentype") + ":" + r.need("oauth_uid");
            JsonObject u = null;
            for (JsonObject x : st.users.values()) if (uid.equals(s(x, "oauthUid"))) u = x;
            if (u == null) {
                u = new JsonObject();
                u.addProperty("id", st.newId());
                u.addProperty("oauthUid", uid);
                u.addProperty("authorName", r.get("nickname"));
                u.addProperty("authorAvatar", r.get("headpic"));
                u.addProperty("sex", r.get("sex").matches("2|女|f") ? 2 : r.get("sex").isEmpty() ? 0 : 1);
                st.users.put(s(u, "id"), u);
            }
            return withToken(st, u);
        });
        sv.on("me/getUserInfo", 1, r -> {
            String id = r.get("authorId").isEmpty() ? r.uid : r.get("authorId");
            if (id.isEmpty()) throw fail(401, "请先登录");
            JsonObject u = st.user(id);
            if (u == null) throw fail(404, "用户不存在");
            return st.userJson(u, r.uid);
        });
        sv.on("me/editInfo", 2, r -> {
            JsonObject u = st.user(r.uid);
            for (String k : new String[]{"authorName", "intro", "qxhao", "school", "birthday", "authorAvatar"}) {
                if (r.form.containsKey(k)) u.addProperty(k, r.get(k));
            }
            if (r.form.containsKey("sex")) u.addProperty("sex", r.num("sex", 0));
            if (r.form.containsKey("cityId")) {
                u.addProperty("cityId", r.get("cityId"));
                u.addProperty("cityName", cityName(st, r.get("cityId")));
            }
            return null;
        });
        sv.on("me/recommendStatus", 2, r -> {
            st.user(r.uid).addProperty("recommendStatus", r.num("type", 1) == 1 ? 1 : 0);
            return null;
        });
        sv.on("me/follow", 2, r -> {
            String other = r.need("otherId");
            if (st.user(other) == null) throw fail(404, "用户不存在");
            if (other.equals(r.uid)) throw fail(406, "不能关注自己");
            Store.toggle(st.follows, r.uid + ">" + other, !r.get("type").equals("2"));
            return null;
        });
        sv.on("me/myVideo", 1, r -> {
            String id = r.get("authorId").isEmpty() ? r.uid : r.get("authorId");
            if (id.isEmpty()) throw fail(401, "请先登录");
            List<JsonObject> list = st.videosOf(id, id.equals(r.uid));
            return Store.page(newestFirst(st, list, r.uid), r);
        });
        sv.on("me/myPraise", 1, r -> {
            String id = r.get("authorId").isEmpty() ? r.uid : r.get("authorId");
            if (id.isEmpty()) throw fail(401, "请先登录");
            return Store.page(related(st, st.videoPraises, id, r.uid), r);
        });
        sv.on("me/myCollect", 2, r -> Store.page(related(st, st.videoCollects, r.uid, r.uid), r));
        sv.on("video/history", 2, r -> {
            List<JsonElement> out = new ArrayList<>();
            for (String vid : st.history.getOrDefault(r.uid, new ArrayList<>())) {
                JsonObject v = st.videos.get(vid);
                if (v != null) out.add(st.videoJson(v, r.uid));
            }
            return Store.page(out, r);
        });
        sv.on("me/logoff", 2, r -> {
            st.users.remove(r.uid);
            st.tokens.values().removeIf(r.uid::equals);
            st.follows.keySet().removeIf(k -> k.startsWith(r.uid + ">") || k.endsWith(">" + r.uid));
            // its works, praises, collects and watch history go with it
            st.videos.values().removeIf(v -> r.uid.equals(s(v, "authorId")));
            for (Map<String, Long> m : Arrays.asList(st.videoPraises, st.videoCollects, st.commentPraises, st.newsPraises, st.newsCollects)) {
                m.keySet().removeIf(k -> k.startsWith(r.uid + ">"));
            }
            st.history.remove(r.uid);
            JsonObject note = new JsonObject();
            note.addProperty("userId", r.uid);
            note.addProperty("type", "logoff");
            note.addProperty("content", r.get("reason"));
            st.feedback.add(note);
            return null;
        });
        sv.on("me/feedback", 2, r -> {
            JsonObject f = new JsonObject();
            f.addProperty("userId", r.uid);
            for (String k : new String[]{"content", "contact", "img", "type"}) f.addProperty(k, r.get(k));
            f.addProperty("time", Store.now());
            if (r.get("content").isEmpty()) throw fail(403, "请输入内容");
            st.feedback.add(f);
            return null;
        });
        sv.on("me/applyVerify", 2, r -> {
            JsonObject u = st.user(r.uid);
            u.addProperty("verifyStatus", 2);
            u.addProperty("realName", r.get("userName"));
            u.addProperty("position", r.get("position"));
            u.addProperty("company", r.get("company"));
            u.addProperty("verifyCityId", r.get("cityId"));
            u.addProperty("evidence", r.get("evidence"));
            return null;
        });
    }

    private static JsonObject withToken(Store st, JsonObject u) {
        JsonObject o = st.userJson(u, s(u, "id"));
        o.addProperty("token", st.issueToken(s(u, "id")));
        return o;
    }

    static String cityName(Store st, String cityId) {
        for (JsonElement g : st.data.getAsJsonArray("provinces")) {
            for (JsonElement p : g.getAsJsonObject().getAsJsonArray("provinceList")) {
                JsonObject po = p.getAsJsonObject();
                if (cityId.equals(s(po, "provinceId"))) return s(po, "provinceName");
                for (JsonElement c : po.getAsJsonArray("cityList")) {
                    if (cityId.equals(s(c.getAsJsonObject(), "cityId"))) return s(c.getAsJsonObject(), "cityName");
                }
            }
        }
        return "";
    }

    /** Published videos (and the viewer's own checking ones), newest first, as HomeVideoEntity. */
    static List<JsonElement> newestFirst(Store st, List<JsonObject> videos, String viewer) {
        List<JsonObject> sorted = new ArrayList<>(videos);
        sorted.sort(Comparator.comparing((JsonObject v) -> s(v, "publishTime")).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject v : sorted) out.add(st.videoJson(v, viewer));
        return out;
    }

    /** Videos the user praised or collected, latest first. */
    private static List<JsonElement> related(Store st, java.util.Map<String, Long> rel, String userId, String viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (String k : rel.keySet()) {
            if (!k.startsWith(userId + ">")) continue;
            JsonObject v = st.videos.get(k.substring(userId.length() + 1));
            if (v != null && i(v, "status") == 1) out.add(0, st.videoJson(v, viewer));
        }
        return out;
    }

    // ---------------------------------------------------------------- CarApi

    private static void carApi(StubServer sv, Store st) {
        sv.on("car/getBrandList", 0, r -> {
            boolean ev = r.get("isEv").equals("1");
            List<JsonObject> brands = new ArrayList<>();
            for (JsonElement b : st.data.getAsJsonArray("brands")) {
                if (!ev || !series(b.getAsJsonObject(), true).isEmpty()) brands.add(b.getAsJsonObject());
            }
            brands.sort(Comparator.comparing(b -> s(b, "brandOrder")));
            JsonArray out = new JsonArray();
            for (JsonObject b : brands) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"brandId", "brandName", "brandOrder"}) o.addProperty(k, s(b, k));
                o.addProperty("brandLogo", st.img("brand" + s(b, "brandId")));
                out.add(o);
            }
            return out;
        });
        sv.on("car/getModelList", 0, r -> {
            for (JsonElement b : st.data.getAsJsonArray("brands")) {
                if (s(b.getAsJsonObject(), "brandId").equals(r.get("brandId"))) {
                    JsonArray out = series(b.getAsJsonObject(), r.get("isEv").equals("1"));
                    for (JsonElement se : out) {
                        for (JsonElement m : se.getAsJsonObject().getAsJsonArray("models")) {
                            m.getAsJsonObject().addProperty("modelPic", st.img("model" + s(m.getAsJsonObject(), "modelId")));
                        }
                    }
                    return out;
                }
            }
            throw fail(404, "品牌不存在");
        });
        sv.on("door/fault", 0, r -> st.data.get("faults"));
        sv.on("door/submit", 2, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("id", st.newId());
            d.addProperty("userId", r.uid);
            for (String k : new String[]{"name", "phone", "address", "appointTime", "content", "licence", "imgs", "modelId", "faultId"}) {
                d.addProperty(k, r.get(k));
            }
            for (String k : new String[]{"name", "phone", "address", "appointTime", "faultId"}) r.need(k);
            d.addProperty("latitude", Double.parseDouble(r.get("latitude").isEmpty() ? "0" : r.get("latitude")));
            d.addProperty("longitude", Double.parseDouble(r.get("longitude").isEmpty() ? "0" : r.get("longitude")));
            d.addProperty("created_at", Store.now());
            d.addProperty("faultName", name(st.data.getAsJsonArray("faults"), "cateId", r.get("faultId"), "cateName"));
            d.addProperty("modelName", modelName(st, r.get("modelId")));
            d.addProperty("status", 1);
            d.addProperty("technicianId", "");
            st.doorOrders.put(s(d, "id"), d);
            return null;
        });
        sv.on("door/home", 2, r -> {
            boolean center = i(st.user(r.uid), "isTechCenter") == 1;
            JsonArray out = new JsonArray();
            for (JsonObject d : latestFirst(st.doorOrders.values())) {
                if (center || r.uid.equals(s(d, "userId"))) out.add(st.doorJson(d));
            }
            return out;
        });
        sv.on("door/admin", 2, r -> {
            techCenter(st, r);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject d : latestFirst(st.doorOrders.values())) {
                if (r.get("status").isEmpty() || r.get("status").equals(s(d, "status"))) out.add(st.doorJson(d));
            }
            return Store.page(out, r);
        });
        sv.on("door/detail", 2, r -> {
            JsonObject d = st.doorOrders.get(r.need("id"));
            if (d == null) throw fail(404, "订单不存在");
            if (!r.uid.equals(s(d, "userId")) && i(st.user(r.uid), "isTechCenter") != 1) throw fail(401, "无权查看");
            return st.doorJson(d);
        });
        sv.on("door/technician", 2, r -> {
            techCenter(st, r);
            return st.data.get("technicians");
        });
        sv.on("door/status", 2, r -> {
            techCenter(st, r);
            JsonObject d = st.doorOrders.get(r.need("id"));
            if (d == null) throw fail(404, "订单不存在");
            int status = r.num("status", 0);
            if (status != i(d, "status") + 1 || status > 3) throw fail(406, "订单状态错误");
            if (st.technician(r.get("technicianId")) == null) throw fail(406, "请选择上门技师");
            d.addProperty("status", status);
            d.addProperty("technicianId", r.get("technicianId"));
            return null;
        });
    }

    private static void techCenter(Store st, StubServer.Req r) {
        if (i(st.user(r.uid), "isTechCenter") != 1) throw fail(401, "仅技术中心可操作");
    }

    private static List<JsonObject> latestFirst(java.util.Collection<JsonObject> orders) {
        List<JsonObject> list = new ArrayList<>(orders);
        java.util.Collections.reverse(list);
        return list;
    }

    /** The brand's series as CarSeriesEntity, only electric models (fuelType 1, 2) when ev. */
    private static JsonArray series(JsonObject brand, boolean ev) {
        JsonArray out = new JsonArray();
        for (JsonElement se : brand.getAsJsonArray("series")) {
            JsonArray models = new JsonArray();
            for (JsonElement m : se.getAsJsonObject().getAsJsonArray("models")) {
                int fuel = i(m.getAsJsonObject(), "fuelType");
                if (!ev || fuel == 1 || fuel == 2) models.add(m.deepCopy());
            }
            if (models.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("companyName", s(se.getAsJsonObject(), "companyName"));
            o.add("models", models);
            out.add(o);
        }
        return out;
    }

    static String modelName(Store st, String modelId) {
        for (JsonElement b : st.data.getAsJsonArray("brands")) {
            for (JsonElement se : b.getAsJsonObject().getAsJsonArray("series")) {
                String n = name(se.getAsJsonObject().getAsJsonArray("models"), "modelId", modelId, "modelName");
                if (!n.isEmpty()) return n;
            }
        }
        return "";
    }

    static String name(JsonArray items, String idKey, String id, String nameKey) {
        for (JsonElement e : items) if (s(e.getAsJsonObject(), idKey).equals(id)) return s(e.getAsJsonObject(), nameKey);
        return "";
    }
}
