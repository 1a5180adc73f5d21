// Stand-in for the app's backend server: its in-memory store, seeded from /server/data.json, and the
// JSON views of its records as the app's entities read them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records are Gson JsonObjects keyed by id; relations (praise, collect, follow...) are sets of
 * "userId>targetId" keys with the time they were made. Callers synchronize on the store.
 */
public class Store {
    /** The url prefix UploadFileUtils gives uploaded files. */
    static final String UPLOAD_HOST = "http://upload.example/";
    final String base;

    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> videos = new LinkedHashMap<>();
    public final Map<String, JsonObject> comments = new LinkedHashMap<>();
    public final Map<String, JsonObject> news = new LinkedHashMap<>();
    public final Map<String, JsonObject> doorOrders = new LinkedHashMap<>();
    public final List<JsonObject> letters = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    /** token -> userId ("" for an anonymous token) */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone -> last SMS code issued */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** plain Qiniu tokens issued (before the app's obfuscation) */
    public final Set<String> qiniuTokens = new HashSet<>();
    /** uploaded files by key */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** "userId>targetId" -> time made */
    public final Map<String, Long> follows = new LinkedHashMap<>();
    public final Map<String, Long> videoPraises = new LinkedHashMap<>();
    public final Map<String, Long> videoCollects = new LinkedHashMap<>();
    public final Map<String, Long> commentPraises = new LinkedHashMap<>();
    public final Map<String, Long> newsPraises = new LinkedHashMap<>();
    public final Map<String, Long> newsCollects = new LinkedHashMap<>();
    /** userId -> video ids watched, latest first */
    public final Map<String, List<String>> history = new HashMap<>();
    /** "userId:kind" -> time the user last opened that message list (for msg/redNum) */
    final Map<String, Long> seen = new HashMap<>();

    final JsonObject data;
    private long nextId = 5000;

    Store(String base) {
        this.base = base;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/server/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stub server: cannot read /server/data.json", e);
        }
        for (JsonElement e : data.getAsJsonArray("users")) put(users, "id", e);
        for (JsonElement e : data.getAsJsonArray("videos")) put(videos, "id", e);
        for (JsonElement e : data.getAsJsonArray("comments")) put(comments, "commentId", e);
        for (JsonElement e : data.getAsJsonArray("news")) put(news, "id", e);
        for (JsonElement e : data.getAsJsonArray("doorOrders")) put(doorOrders, "id", e);
        for (JsonElement e : data.getAsJsonArray("letters")) letters.add(e.getAsJsonObject());
        long t = System.currentTimeMillis() - 86400000L;
        for (JsonElement e : data.getAsJsonArray("follows")) follows.put(e.getAsString(), t);
        for (JsonElement e : data.getAsJsonArray("videoPraises")) videoPraises.put(e.getAsString(), t);
        for (JsonElement e : data.getAsJsonArray("videoCollects")) videoCollects.put(e.getAsString(), t);
    }

    private static void put(Map<String, JsonObject> map, String idKey, JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        map.put(o.get(idKey).getAsString(), o);
    }

    // ---------------------------------------------------------------- helpers for tests and APIs

    public synchronized JsonObject user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone.equals(s(u, "phone"))) return u;
        return null;
    }

    /** The last SMS code issued for the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A token valid for the user (as getToken issues it). */
    public synchronized String issueToken(String userId) {
        String token = "tk" + Long.toHexString(Double.doubleToLongBits(Math.random())) + newId();
        tokens.put(token, userId == null ? "" : userId);
        return token;
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    String img(String seed) {
        return base + "media/img/" + seed + ".png";
    }

    /** A Qiniu key as its url on the upload host; a url as it is. */
    String fileUrl(String keyOrUrl) {
        if (keyOrUrl.isEmpty() || keyOrUrl.contains("://")) return keyOrUrl;
        return UPLOAD_HOST + keyOrUrl;
    }

    static boolean toggle(Map<String, Long> rel, String key, boolean on) {
        if (on) rel.put(key, System.currentTimeMillis());
        else rel.remove(key);
        return on;
    }

    static int countTo(Map<String, Long> rel, String targetId) {
        int n = 0;
        for (String k : rel.keySet()) if (k.endsWith(">" + targetId)) n++;
        return n;
    }

    static int countFrom(Map<String, Long> rel, String userId) {
        int n = 0;
        for (String k : rel.keySet()) if (k.startsWith(userId + ">")) n++;
        return n;
    }

    boolean follows(String a, String b) {
        return follows.containsKey(a + ">" + b);
    }

    List<JsonObject> videosOf(String authorId, boolean withChecking) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            if (authorId != null && !authorId.equals(s(v, "authorId"))) continue;
            if (!withChecking && i(v, "status") != 1) continue;
            out.add(v);
        }
        return out;
    }

    /** Pager JSON: {list, hasNextPage}; page from 1, page size 10 unless sent. */
    static JsonObject page(List<? extends JsonElement> all, StubServer.Req r) {
        int page = Math.max(1, r.num("page", 1));
        int size = Math.max(1, r.num("pageSize", 10));
        JsonArray list = new JsonArray();
        int from = (page - 1) * size;
        for (int k = from; k < Math.min(all.size(), from + size); k++) list.add(all.get(k));
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("hasNextPage", all.size() > from + size);
        return p;
    }

    // ---------------------------------------------------------------- JSON views

    /** UserInfoEntity: the profile, its counts, the viewer's follow state and the login token. */
    JsonObject userJson(JsonObject u, String viewer) {
        String id = s(u, "id");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "authorName", "intro", "birthday", "cityId", "cityName", "school", "qxhao"}) {
            o.addProperty(k, s(u, k));
        }
        o.addProperty("authorAvatar", avatar(u));
        o.addProperty("sex", i(u, "sex"));
        o.addProperty("isTechCenter", i(u, "isTechCenter"));
        o.addProperty("verifyStatus", i(u, "verifyStatus"));
        o.addProperty("followNum", String.valueOf(countFrom(follows, id)));
        o.addProperty("fansNum", String.valueOf(countTo(follows, id)));
        int praised = 0;
        for (JsonObject v : videosOf(id, true)) praised += countTo(videoPraises, s(v, "id"));
        o.addProperty("praiseNum", String.valueOf(praised));
        o.addProperty("myVideoNum", String.valueOf(videosOf(id, id.equals(viewer)).size()));
        o.addProperty("praiseVideoNum", String.valueOf(countFrom(videoPraises, id)));
        o.addProperty("collectVideoNum", String.valueOf(countFrom(videoCollects, id)));
        o.addProperty("followStatus", follows(viewer, id) ? 1 : 0);
        return o;
    }

    String avatar(JsonObject u) {
        String a = s(u, "authorAvatar");
        return a.isEmpty() ? img("avatar" + s(u, "id")) : fileUrl(a);
    }

    /** AuthorInfoEntity: a user as shown in lists, with the viewer's follow state. */
    JsonObject authorJson(JsonObject u, String viewer) {
        String id = s(u, "id");
        JsonObject o = new JsonObject();
        o.addProperty("authorId", id);
        o.addProperty("authorName", s(u, "authorName"));
        o.addProperty("authorAvatar", avatar(u));
        o.addProperty("company", s(u, "company"));
        o.addProperty("position", s(u, "position"));
        o.addProperty("fansNum", String.valueOf(countTo(follows, id)));
        o.addProperty("videoNum", String.valueOf(videosOf(id, false).size()));
        o.addProperty("followStatus", follows(viewer, id) ? 1 : 0);
        return o;
    }

    /** HomeVideoEntity for the viewer. */
    JsonObject videoJson(JsonObject v, String viewer) {
        String id = s(v, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", s(v, "title"));
        o.addProperty("intro", s(v, "intro"));
        o.addProperty("img", videoImg(v));
        o.addProperty("url", base + "web/video/" + id);
        o.addProperty("publishTime", s(v, "publishTime"));
        JsonObject info = new JsonObject();
        info.addProperty("videoUrl", v.has("videoUrl") ? fileUrl(s(v, "videoUrl")) : base + "media/video.mp4");
        info.addProperty("videoImg", videoImg(v));
        o.add("videoInfo", info);
        JsonObject author = users.get(s(v, "authorId"));
        if (author != null) o.add("authorInfo", authorJson(author, viewer));
        o.addProperty("praiseStatus", videoPraises.containsKey(viewer + ">" + id) ? 1 : 0);
        o.addProperty("praiseNum", String.valueOf(countTo(videoPraises, id)));
        o.addProperty("collectStatus", videoCollects.containsKey(viewer + ">" + id) ? 1 : 0);
        o.addProperty("collectNum", String.valueOf(countTo(videoCollects, id)));
        int n = 0;
        for (JsonObject c : comments.values()) if (id.equals(s(c, "videoId"))) n++;
        o.addProperty("commentNum", String.valueOf(n));
        o.addProperty("playNum", String.valueOf(i(v, "playNum")));
        o.addProperty("canComment", v.has("canComment") ? i(v, "canComment") : 1);
        o.addProperty("status", i(v, "status"));
        o.addProperty("newsType", 2);
        if (v.has("address")) o.add("address", v.get("address"));
        return o;
    }

    String videoImg(JsonObject v) {
        return v.has("videoImg") ? fileUrl(s(v, "videoImg")) : img("cover" + s(v, "id"));
    }

    /** CommentEntity with its replies (ReplyEntity), for the viewer. */
    JsonObject commentJson(JsonObject c, String viewer) {
        JsonObject o = replyJson(c);
        String id = s(c, "commentId");
        o.addProperty("praiseNum", String.valueOf(countTo(commentPraises, id)));
        o.addProperty("praiseStatus", commentPraises.containsKey(viewer + ">" + id) ? 1 : 0);
        o.addProperty("canDelete", s(c, "userId").equals(viewer) ? 1 : 0);
        JsonArray replies = new JsonArray();
        for (JsonObject r : comments.values()) if (id.equals(s(r, "parentId"))) replies.add(replyJson(r));
        o.add("replyList", replies);
        return o;
    }

    private JsonObject replyJson(JsonObject c) {
        JsonObject o = new JsonObject();
        JsonObject u = users.get(s(c, "userId"));
        o.addProperty("commentId", s(c, "commentId"));
        o.addProperty("userId", s(c, "userId"));
        o.addProperty("userName", u == null ? "" : s(u, "authorName"));
        o.addProperty("userAvatar", u == null ? "" : avatar(u));
        o.addProperty("commentTime", s(c, "commentTime"));
        o.addProperty("content", s(c, "content"));
        return o;
    }

    /** CommonNewsEntity / FocusEntity. */
    JsonObject newsJson(JsonObject n) {
        String id = s(n, "id");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "source", "publishTime"}) o.addProperty(k, s(n, k));
        o.addProperty("img", img("news" + id));
        o.addProperty("url", base + "web/news/" + id);
        return o;
    }

    /** DoorServiceEntity. */
    JsonObject doorJson(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("userId");
        o.remove("modelId");
        o.remove("faultId");
        JsonArray imgs = new JsonArray();
        for (String k : s(d, "imgs").split(",")) if (!k.isEmpty()) imgs.add(fileUrl(k));
        o.add("imgs", imgs);
        JsonObject tech = technician(s(d, "technicianId"));
        o.addProperty("technician", tech == null ? "" : s(tech, "name"));
        o.addProperty("technicianPhone", tech == null ? "" : s(tech, "phone"));
        return o;
    }

    JsonObject technician(String id) {
        for (JsonElement e : data.getAsJsonArray("technicians")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Title and text of a plain web page, or null. */
    String[] webPage(String page) {
        if (page.equals("userAgreement")) return new String[]{"用户协议", data.get("userAgreement").getAsString()};
        if (page.equals("privacyPolicy")) return new String[]{"隐私政策", data.get("privacyPolicy").getAsString()};
        if (page.equals("aboutus")) return new String[]{"关于我们", data.get("aboutUs").getAsString()};
        if (page.equals("app")) return new String[]{"汽修短视频", data.get("aboutUs").getAsString()};
        if (page.startsWith("news/") && news.containsKey(page.substring(5))) {
            JsonObject n = news.get(page.substring(5));
            return new String[]{s(n, "title"), s(n, "content")};
        }
        if (page.startsWith("video/") && videos.containsKey(page.substring(6))) {
            JsonObject v = videos.get(page.substring(6));
            return new String[]{s(v, "title"), s(v, "intro")};
        }
        if (page.equals("ad")) return new String[]{s(data.getAsJsonObject("splash"), "title"), "广告详情"};
        return null;
    }
}
