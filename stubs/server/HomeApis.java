// Stand-in for the app's backend server: the HomeApi and VideoApi endpoints (videos, comments,
// news, search, messages).
package server;

import static server.Apis.fail;
import static server.Store.i;
import static server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApis {
    private HomeApis() {
    }

    static void register(StubServer sv, Store st) {
        videoApi(sv, st);
        commentAndNews(sv, st);
        searchAndMsg(sv, st);
    }

    // ---------------------------------------------------------------- videos

    private static void videoApi(StubServer sv, Store st) {
        sv.on("getVideoCateList", 0, r -> st.data.get("videoCates"));
        sv.on("getVideoInfo", 1, r -> {
            JsonObject v = st.videos.get(r.need("id"));
            if (v == null || (i(v, "status") != 1 && !s(v, "authorId").equals(r.uid))) throw fail(404, "视频已下线");
            v.addProperty("playNum", i(v, "playNum") + 1);
            if (!r.uid.isEmpty()) {
                List<String> h = st.history.computeIfAbsent(r.uid, k -> new ArrayList<>());
                h.remove(s(v, "id"));
                h.add(0, s(v, "id"));
            }
            return st.videoJson(v, r.uid);
        });
        // type 1 recommended (all), 2 local (by cityName when sent), 3 followed authors
        sv.on("index", 1, r -> {
            int type = r.num("type", 1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : st.videosOf(null, false)) {
                if (type == 2 && !r.get("cityName").isEmpty() && !r.get("cityName").equals(s(v, "cityName"))) continue;
                if (type == 3 && !st.follows(r.uid, s(v, "authorId"))) continue;
                list.add(v);
            }
            return Store.page(Apis.newestFirst(st, list, r.uid), r);
        });
        // the videos before (direction=1) or after (direction=2) videoId, in feed order
        sv.on("video/upDown", 1, r -> {
            List<JsonElement> all = Apis.newestFirst(st, st.videosOf(r.get("authorId").isEmpty() ? null : r.get("authorId"), false), r.uid);
            int at = -1;
            for (int k = 0; k < all.size(); k++) {
                if (s(all.get(k).getAsJsonObject(), "id").equals(r.get("videoId"))) at = k;
            }
            if (at < 0) throw fail(404, "视频不存在");
            boolean up = r.need("direction").equals("1");
            int size = Math.max(1, r.num("pageSize", 10));
            int from = up ? Math.max(0, at - size) : at + 1;
            int to = up ? at : Math.min(all.size(), at + 1 + size);
            JsonObject p = new JsonObject();
            JsonArray list = new JsonArray();
            for (int k = from; k < to; k++) list.add(all.get(k));
            p.add("list", list);
            p.addProperty("hasNextPage", up ? from > 0 : to < all.size());
            return p;
        });
        sv.on("video/del", 2, r -> {
            JsonObject v = st.videos.get(r.need("id"));
            if (v == null) throw fail(404, "视频不存在");
            if (!s(v, "authorId").equals(r.uid)) throw fail(401, "只能删除自己的视频");
            st.videos.remove(s(v, "id"));
            st.comments.values().removeIf(c -> s(v, "id").equals(s(c, "videoId")));
            return null;
        });
        sv.on("uploadVideo", 2, r -> {
            JsonObject v = new JsonObject();
            v.addProperty("id", st.newId());
            v.addProperty("authorId", r.uid);
            v.addProperty("title", r.need("title"));
            v.addProperty("videoUrl", r.need("videoUrl"));
            v.addProperty("videoImg", r.get("videoImg"));
            for (String k : new String[]{"duration", "cateId", "modelId"}) v.addProperty(k, r.get(k));
            v.addProperty("publishTime", Store.now());
            v.addProperty("createdMs", System.currentTimeMillis());
            v.addProperty("status", 1);
            JsonObject u = st.user(r.uid);
            v.addProperty("cityName", s(u, "cityName"));
            if (!r.get("address").isEmpty()) {
                JsonObject a = new JsonObject();
                a.addProperty("addressName", r.get("address"));
                a.addProperty("latitude", Double.parseDouble(r.get("latitude").isEmpty() ? "0" : r.get("latitude")));
                a.addProperty("longitude", Double.parseDouble(r.get("longitude").isEmpty() ? "0" : r.get("longitude")));
                v.add("address", a);
            }
            st.videos.put(s(v, "id"), v);
            return null;
        });
        // video id as "videoId" (detail page) or "id" (comment foot view)
        sv.on("video/praise", 2, r -> {
            String id = r.get("videoId").isEmpty() ? r.need("id") : r.get("videoId");
            if (!st.videos.containsKey(id)) throw fail(404, "视频不存在");
            Store.toggle(st.videoPraises, r.uid + ">" + id, !r.get("type").equals("2"));
            return null;
        });
        sv.on("video/collect", 2, r -> {
            String id = r.need("videoId");
            if (!st.videos.containsKey(id)) throw fail(404, "视频不存在");
            Store.toggle(st.videoCollects, r.uid + ">" + id, !r.get("type").equals("2"));
            return null;
        });
    }

    // ---------------------------------------------------------------- comments and news

    private static void commentAndNews(StubServer sv, Store st) {
        sv.on("comment/list", 1, r -> {
            String vid = r.need("videoId");
            List<JsonElement> top = new ArrayList<>();
            int n = 0;
            for (JsonObject c : st.comments.values()) {
                if (!vid.equals(s(c, "videoId"))) continue;
                n++;
                if (s(c, "parentId").equals("0") || s(c, "parentId").isEmpty()) top.add(0, st.commentJson(c, r.uid));
            }
            JsonObject p = Store.page(top, r);
            p.addProperty("commentNum", String.valueOf(n));
            return p;
        });
        sv.on("comment/add", 2, r -> {
            JsonObject v = st.videos.get(r.need("videoId"));
            if (v == null) throw fail(404, "视频不存在");
            if (v.has("canComment") && i(v, "canComment") != 1) throw fail(406, "该视频不能评论");
            String parent = r.get("parentId").isEmpty() ? "0" : r.get("parentId");
            if (!parent.equals("0") && !st.comments.containsKey(parent)) throw fail(404, "评论不存在");
            JsonObject c = new JsonObject();
            c.addProperty("commentId", st.newId());
            c.addProperty("videoId", s(v, "id"));
            c.addProperty("userId", r.uid);
            c.addProperty("content", r.need("content"));
            c.addProperty("parentId", parent);
            c.addProperty("toUserId", r.get("toUserId"));
            c.addProperty("commentTime", Store.now());
            st.comments.put(s(c, "commentId"), c);
            return null;
        });
        sv.on("comment/del", 2, r -> {
            JsonObject c = st.comments.get(r.need("commentId"));
            if (c == null) throw fail(404, "评论不存在");
            if (!s(c, "userId").equals(r.uid)) throw fail(401, "只能删除自己的评论");
            st.comments.remove(s(c, "commentId"));
            st.comments.values().removeIf(x -> s(c, "commentId").equals(s(x, "parentId")));
            return null;
        });
        sv.on("comment/praise", 2, r -> {
            String id = r.need("commentId");
            if (!st.comments.containsKey(id)) throw fail(404, "评论不存在");
            Store.toggle(st.commentPraises, r.uid + ">" + id, !r.get("type").equals("2"));
            return null;
        });
        sv.on("news/category", 0, r -> st.data.get("newsCategories"));
        sv.on("news/carousel", 1, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : st.news.values()) {
                if (i(n, "carousel") != 1) continue;
                JsonObject o = st.newsJson(n);
                o.addProperty("jumpHtml", 1);
                out.add(o);
            }
            return out;
        });
        sv.on("news/list", 1, r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject n : st.news.values()) {
                if (r.get("cateId").isEmpty() || r.get("cateId").equals(s(n, "cateId"))) out.add(0, st.newsJson(n));
            }
            return Store.page(out, r);
        });
        sv.on("newsTop/newsZan", 2, r -> {
            String id = r.need("newsId");
            if (!st.news.containsKey(id)) throw fail(404, "资讯不存在");
            Store.toggle(st.newsPraises, r.uid + ">" + id, !r.get("type").equals("2"));
            return null;
        });
        sv.on("Comment/Addcollection", 2, r -> {
            String id = r.need("newsId");
            if (!st.news.containsKey(id)) throw fail(404, "资讯不存在");
            Store.toggle(st.newsCollects, r.uid + ">" + id, r.get("collectionType").equals("1"));
            return null;
        });
    }

    // ---------------------------------------------------------------- search and messages

    private static void searchAndMsg(StubServer sv, Store st) {
        // type 3 authors by name; otherwise videos by title or author name
        StubServer.Handler search = r -> {
            String kw = r.need("keyword").toLowerCase();
            List<JsonElement> out = new ArrayList<>();
            if (r.get("type").equals("3")) {
                for (JsonObject u : st.users.values()) {
                    if (s(u, "authorName").toLowerCase().contains(kw)) out.add(st.authorJson(u, r.uid));
                }
            } else {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject v : st.videosOf(null, false)) {
                    JsonObject a = st.user(s(v, "authorId"));
                    if (s(v, "title").toLowerCase().contains(kw) || (a != null && s(a, "authorName").toLowerCase().contains(kw))) {
                        found.add(v);
                    }
                }
                out = Apis.newestFirst(st, found, r.uid);
            }
            return Store.page(out, r);
        };
        sv.on("search", 1, search);
        sv.on("search/hotWords", 0, r -> st.data.get("hotWords"));
        sv.on("search/related", 0, r -> {
            String kw = r.get("keyword").toLowerCase();
            JsonArray out = new JsonArray();
            if (kw.isEmpty()) return out;
            for (JsonObject v : st.videosOf(null, false)) {
                if (s(v, "title").toLowerCase().contains(kw) && out.size() < 10) out.add(s(v, "title"));
            }
            for (JsonObject u : st.users.values()) {
                if (s(u, "authorName").toLowerCase().contains(kw) && out.size() < 10) out.add(s(u, "authorName"));
            }
            return out;
        });
        sv.on("msg/recommendUsers", 1, r -> {
            List<JsonElement> all = new ArrayList<>();
            for (JsonObject u : st.users.values()) {
                if (!s(u, "id").equals(r.uid) && i(u, "verifyStatus") == 1) all.add(st.authorJson(u, r.uid));
            }
            return Store.page(all, r).get("list");
        });
        sv.on("follow", 2, r -> {
            st.seen.put(r.uid + ":follow", System.currentTimeMillis());
            List<JsonElement> out = new ArrayList<>();
            for (Map.Entry<String, Long> f : st.follows.entrySet()) {
                if (!f.getKey().startsWith(r.uid + ">")) continue;
                JsonObject u = st.user(f.getKey().substring(r.uid.length() + 1));
                if (u == null) continue;
                JsonObject a = st.authorJson(u, r.uid);
                a.addProperty("msgTime", Store.time(f.getValue()));
                JsonArray recent = new JsonArray();
                for (JsonElement v : Apis.newestFirst(st, st.videosOf(s(u, "id"), false), r.uid)) {
                    if (recent.size() < 3) recent.add(v);
                }
                a.add("videoList", recent);
                out.add(0, a);
            }
            return Store.page(out, r);
        });
        sv.on("msg/fansList", 2, r -> {
            st.seen.put(r.uid + ":fans", System.currentTimeMillis());
            return Store.page(people(st, r.uid, false), r);
        });
        sv.on("msg/friendList", 2, r -> {
            st.seen.put(r.uid + ":friend", System.currentTimeMillis());
            return Store.page(people(st, r.uid, true), r);
        });
        sv.on("msg/praiseList", 2, r -> {
            st.seen.put(r.uid + ":praise", System.currentTimeMillis());
            List<JsonElement> out = new ArrayList<>();
            for (Map.Entry<String, Long> p : st.videoPraises.entrySet()) {
                String[] uv = p.getKey().split(">");
                JsonObject v = st.videos.get(uv[1]);
                JsonObject u = st.user(uv[0]);
                if (v == null || u == null || !s(v, "authorId").equals(r.uid) || uv[0].equals(r.uid)) continue;
                JsonObject o = st.authorJson(u, r.uid);
                o.addProperty("msgTime", Store.time(p.getValue()));
                o.addProperty("videoId", uv[1]);
                o.addProperty("videoImg", st.videoImg(v));
                out.add(0, o);
            }
            return Store.page(out, r);
        });
        sv.on("msg/addLetter", 2, r -> {
            String other = r.need("otherId");
            if (st.user(other) == null) throw fail(404, "用户不存在");
            JsonObject l = new JsonObject();
            l.addProperty("from", r.uid);
            l.addProperty("to", other);
            l.addProperty("content", r.need("content"));
            l.addProperty("time", System.currentTimeMillis());
            l.addProperty("read", 0);
            st.letters.add(l);
            return null;
        });
        // one row per conversation partner: the latest letter
        sv.on("msg/letterList", 2, r -> {
            Map<String, JsonObject> last = new LinkedHashMap<>();
            for (JsonObject l : st.letters) {
                String other = s(l, "from").equals(r.uid) ? s(l, "to") : s(l, "to").equals(r.uid) ? s(l, "from") : null;
                if (other == null) continue;
                last.remove(other);
                last.put(other, l);
            }
            List<JsonElement> out = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : last.entrySet()) {
                JsonObject o = letterJson(st, e.getValue(), e.getKey(), r.uid);
                if (o != null) out.add(0, o);
            }
            return Store.page(out, r);
        });
        sv.on("msg/letterContent", 2, r -> {
            String other = r.need("otherId");
            JsonArray out = new JsonArray();
            for (JsonObject l : st.letters) {
                boolean mine = s(l, "from").equals(r.uid) && s(l, "to").equals(other);
                boolean theirs = s(l, "from").equals(other) && s(l, "to").equals(r.uid);
                if (theirs) l.addProperty("read", 1);
                if (mine || theirs) {
                    JsonObject o = letterJson(st, l, s(l, "from"), r.uid);
                    if (o != null) out.add(o);
                }
            }
            return out;
        });
        sv.on("msg/redNum", 2, r -> {
            long fans = st.seen.getOrDefault(r.uid + ":fans", 0L);
            long friend = st.seen.getOrDefault(r.uid + ":friend", 0L);
            long follow = st.seen.getOrDefault(r.uid + ":follow", 0L);
            long praise = st.seen.getOrDefault(r.uid + ":praise", 0L);
            JsonObject o = new JsonObject();
            int n = 0;
            for (Map.Entry<String, Long> f : st.follows.entrySet()) {
                if (f.getKey().endsWith(">" + r.uid) && f.getValue() > fans) n++;
            }
            o.addProperty("fans", n);
            n = 0;
            for (Map.Entry<String, Long> f : st.follows.entrySet()) {
                if (!f.getKey().endsWith(">" + r.uid)) continue;
                Long back = st.follows.get(r.uid + ">" + f.getKey().substring(0, f.getKey().indexOf('>')));
                if (back != null && Math.max(back, f.getValue()) > friend) n++;
            }
            o.addProperty("friend", n);
            n = 0;
            for (JsonObject v : st.videosOf(null, false)) {
                if (st.follows(r.uid, s(v, "authorId")) && v.has("createdMs") && v.get("createdMs").getAsLong() > follow) n++;
            }
            o.addProperty("follow", n);
            n = 0;
            for (Map.Entry<String, Long> p : st.videoPraises.entrySet()) {
                String[] uv = p.getKey().split(">");
                JsonObject v = st.videos.get(uv[1]);
                if (v != null && s(v, "authorId").equals(r.uid) && !uv[0].equals(r.uid) && p.getValue() > praise) n++;
            }
            o.addProperty("praise", n);
            n = 0;
            for (JsonObject l : st.letters) if (s(l, "to").equals(r.uid) && i(l, "read") == 0) n++;
            o.addProperty("letter", n);
            return o;
        });
    }

    /** Fans of the user (with the time they followed), or friends (mutual follows) when friends. */
    private static List<JsonElement> people(Store st, String uid, boolean friends) {
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<String, Long> f : st.follows.entrySet()) {
            if (!f.getKey().endsWith(">" + uid)) continue;
            JsonObject u = st.user(f.getKey().substring(0, f.getKey().indexOf('>')));
            if (u == null || (friends && !st.follows(uid, s(u, "id")))) continue;
            JsonObject a = st.authorJson(u, uid);
            a.addProperty("msgTime", Store.time(f.getValue()));
            out.add(0, a);
        }
        return out;
    }

    /** PrivateLetterEntity shown as from authorId; msgType 1 the other user's, 2 the viewer's own. */
    private static JsonObject letterJson(Store st, JsonObject l, String authorId, String viewer) {
        JsonObject u = st.user(authorId);
        if (u == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("authorId", authorId);
        o.addProperty("authorName", s(u, "authorName"));
        o.addProperty("authorAvatar", st.avatar(u));
        o.addProperty("msgTime", Store.time(l.get("time").getAsLong()));
        o.addProperty("msgContent", s(l, "content"));
        o.addProperty("msgType", s(l, "from").equals(viewer) ? 2 : 1);
        return o;
    }
}
