// Stand-in for the app's backend server (the real one is not part of the project): the HTTP front,
// routing and token checks. Listens on localhost:8310 (system property stub.port overrides).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * API calls are form POSTs to /api/v1.3/&lt;path&gt; answered with {code, msg, data}. Files are served
 * under /media/, Qiniu stand-in uploads under /upload, and plain web pages under /web/.
 */
public class StubServer {
    static final String API = "/api/v1.3/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static StubServer running;

    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    final String base;
    private final File mediaDir;

    /** 接口处理 */
    interface Handler {
        JsonElement handle(Req r);
    }

    /** auth: 0 no token check, 1 token checked when a user is sent, 2 a logged-in user is required */
    static final class Route {
        final int auth;
        final Handler handler;

        Route(int auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** A failure answered as {code, msg, data:{}} */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One API request: its form fields and the user acting ("" when anonymous). */
    static final class Req {
        final Map<String, String> form;
        String uid = "";

        Req(Map<String, String> form) {
            this.form = form;
        }

        String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        String need(String key) {
            String v = get(key);
            if (v.isEmpty()) throw new ApiError(403, "参数缺失:" + key);
            return v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /**
     * Starts the server on localhost:port. A second call in the same JVM returns the running one.
     */
    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("stub server: cannot listen on " + port, e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("stub.port", 8310));
        System.out.println("stub server listening on " + s.base);
    }

    private StubServer(int port) throws IOException {
        base = "http://localhost:" + port + "/";
        mediaDir = Files.createTempDirectory("stub-server").toFile();
        makeVideo();
        store = new Store(base);
        Apis.register(this, store);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/media/", this::media);
        http.createContext("/upload", this::upload);
        http.createContext("/web/", this::web);
        http.createContext("/", this::uploadHost);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public synchronized void stop() {
        http.stop(0);
        new File(mediaDir, "video.mp4").delete();
        mediaDir.delete();
        synchronized (StubServer.class) {
            if (running == this) running = null;
        }
    }

    /** The in-memory data (users, SMS codes, tokens...) for tests. */
    public Store store() {
        return store;
    }

    /** e.g. "http://localhost:8310/" */
    public String baseUrl() {
        return base;
    }

    void on(String path, int auth, Handler h) {
        routes.put(path, new Route(auth, h));
    }

    // ---------------------------------------------------------------- API

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Route route = path.startsWith(API) ? routes.get(path.substring(API.length())) : null;
        if (route == null) {
            send(ex, 404, "application/json", bytes("{\"code\":404,\"msg\":\"no such api\",\"data\":null}"));
            return;
        }
        Req req = new Req(parseForm(ex));
        JsonObject out = new JsonObject();
        try {
            JsonElement data;
            synchronized (store) {
                checkToken(req, route.auth);
                data = route.handler.handle(req);
            }
            out.addProperty("code", 200);
            out.addProperty("msg", "success");
            out.add("data", data == null ? new JsonObject() : data);
        } catch (ApiError e) {
            out.addProperty("code", e.code);
            out.addProperty("msg", e.getMessage());
            out.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.addProperty("code", 405);
            out.addProperty("msg", String.valueOf(e));
            out.add("data", JsonNull.INSTANCE);
        }
        send(ex, 200, "application/json; charset=utf-8", bytes(GSON.toJson(out)));
    }

    /**
     * A user id sent with a token that was not issued for it answers 407 (the app then calls getToken
     * and retries). Anonymous calls (userId "" or "0") are refused only where a user is required.
     */
    private void checkToken(Req req, int auth) {
        if (auth == 0) return;
        String userId = req.get("userId");
        boolean anonymous = userId.isEmpty() || userId.equals("0");
        if (!anonymous) {
            if (!userId.equals(store.tokens.get(req.get("token")))) throw new ApiError(407, "无效token");
            if (store.user(userId) == null) throw new ApiError(401, "用户不存在");
            req.uid = userId;
        } else if (auth == 2) {
            throw new ApiError(401, "请先登录");
        }
    }

    /** Form fields; a field sent twice keeps its last value (the caller's own, after the common ones). */
    private static Map<String, String> parseForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String s : new String[]{query, body}) {
            if (s == null || s.isEmpty()) continue;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i < 0) continue;
                form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return form;
    }

    // ---------------------------------------------------------------- files

    /** Generates a 3 s blue MP4 with ffmpeg when it is installed. */
    private void makeVideo() {
        if (!new File("/usr/bin/ffmpeg").canExecute()) return;
        try {
            Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                    "-i", "color=c=blue:s=160x284:d=3", "-pix_fmt", "yuv420p",
                    new File(mediaDir, "video.mp4").getPath()).redirectErrorStream(true).start();
            readAll(p.getInputStream());
            p.waitFor();
        } catch (IOException | InterruptedException e) {
            System.err.println("stub server: no video: " + e);
        }
    }

    /**
     * /media/video.mp4, /media/img/&lt;name&gt;.png (a plain PNG coloured after its name; names starting
     * with "cover" are portrait) and /media/app-&lt;version&gt;.apk (a small download with a length).
     */
    private void media(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/media/".length());
        if (name.startsWith("img/") && name.endsWith(".png")) {
            send(ex, 200, "image/png", png(name.substring(4)));
        } else if (name.startsWith("app-") && name.endsWith(".apk")) {
            byte[] apk = new byte[32 * 1024];
            for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (name.equals("video.mp4") && new File(mediaDir, name).isFile()) {
            send(ex, 200, "video/mp4", Files.readAllBytes(new File(mediaDir, name).toPath()));
        } else {
            send(ex, 404, "text/plain", bytes("not found"));
        }
    }

    private static byte[] png(String seed) throws IOException {
        boolean cover = seed.startsWith("cover");
        BufferedImage img = new BufferedImage(cover ? 160 : 120, cover ? 284 : 120, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((seed.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Qiniu stand-in: POST /upload?key=&amp;token= stores the body when the token is one the server
     * issued.
     */
    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        String key = q.get("key");
        JsonObject out = new JsonObject();
        synchronized (store) {
            if (key == null || key.isEmpty() || !store.qiniuTokens.contains(q.get("token"))) {
                out.addProperty("error", "invalid token");
                send(ex, 401, "application/json", bytes(out.toString()));
                return;
            }
            store.uploads.put(key, body);
        }
        out.addProperty("key", key);
        out.addProperty("hash", Integer.toHexString(Arrays.hashCode(body)));
        send(ex, 200, "application/json", bytes(out.toString()));
    }

    /**
     * The upload host (Store.UPLOAD_HOST), reached as a proxy (http.proxyHost/http.proxyPort
     * pointing here): GET /&lt;key&gt; serves an uploaded file, or the byte range asked for. The host's
     * own files (the app's watermark logo, e.g. videoLogo.png) are PNGs made like /media/img/.
     */
    private void uploadHost(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(1);
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(key);
        }
        if (!Store.UPLOAD_HOST.equals("http://" + ex.getRequestHeaders().getFirst("Host") + "/")) send(ex, 404, "text/plain", bytes("not found"));
        else if (data == null && key.endsWith(".png")) send(ex, 200, "image/png", png(key));
        else if (data == null) send(ex, 404, "text/plain", bytes("not found"));
        else sendRange(ex, data);
    }

    /** Serves a file as a file host does: "Range: bytes=first-[last]" gets 206 and that part, else 200 and all. */
    private static void sendRange(HttpExchange ex, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        if (!m.matches()) {
            send(ex, 200, "application/octet-stream", data);
            return;
        }
        int first = Integer.parseInt(m.group(1));
        int last = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + data.length);
        send(ex, 206, "application/octet-stream", Arrays.copyOfRange(data, first, last + 1));
    }

    /** Plain pages: web/userAgreement, web/privacyPolicy, web/aboutus, web/news/&lt;id&gt;, web/video/&lt;id&gt;, web/app. */
    private void web(HttpExchange ex) throws IOException {
        String page = ex.getRequestURI().getPath().substring("/web/".length());
        String title;
        String text;
        synchronized (store) {
            String[] tt = store.webPage(page);
            title = tt == null ? null : tt[0];
            text = tt == null ? null : tt[1];
        }
        if (title == null) {
            send(ex, 404, "text/html; charset=utf-8", bytes("<html><body>404</body></html>"));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", bytes(html));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- io

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }
}
