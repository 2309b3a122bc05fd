// Stand-in for the portal's servers (hosts m.portal.example, m.newsfeed.example, m.bizschool.example,
// m.news-portal.example, www.newsportal.example, www.bizschool.example), not the real service.
// Answers the app's /appios/news/ endpoints from stubs/portal/data.json and serves stubs/portal/files/.
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class PortalServer {
    private static final String API = "/appios/news/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // endpoint -> data array, then the keys of a list item
    private static final Map<String, String[]> LISTS = new HashMap<>();
    static {
        LISTS.put("index", new String[] {"news", "id", "title", "description", "litpic", "typeid", "mid"});
        LISTS.put("activity", new String[] {"activities", "id", "title", "starttime", "image", "typeid"});
        LISTS.put("get_image", new String[] {"gallery", "pics", "titles"});
        LISTS.put("get_subject", new String[] {"special", "title", "image", "url"});
        LISTS.put("get_video", new String[] {"video", "title", "litpic", "url"});
        LISTS.put("taohuodong", new String[] {"tao", "id", "title", "image"});
        LISTS.put("get_ad", new String[] {"ads", "title", "expbody", "normbody", "orderby"});
    }
    private static final List<Map<String, String>> FEEDBACKS = new ArrayList<>();
    private static PortalServer running;

    private final JsonObject data;
    private final Path files;
    private final HttpServer server;

    private PortalServer(Path dir) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("data.json")), UTF_8)).getAsJsonObject();
        files = dir.resolve("files").toRealPath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "portal"); t.setDaemon(true); return t; }));
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized PortalServer start() {
        if (running == null) {
            try { running = new PortalServer(Paths.get(System.getProperty("portal.dir", "stubs/portal"))); }
            catch (IOException e) { throw new UncheckedIOException(e); }
        }
        return running;
    }

    /** Stops answering, as when the network is gone; start() serves again. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static List<Map<String, String>> feedbacks() {
        synchronized (FEEDBACKS) {
            return Collections.unmodifiableList(new ArrayList<>(FEEDBACKS));
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("portal stand-in listening on 127.0.0.1:80");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex);
            JsonElement r;
            String ep = path.startsWith(API) ? path.substring(API.length()) : "";
            String[] list = LISTS.get(ep);
            if (list != null) r = list(list, q, !ep.equals("get_ad"));
            else if (ep.equals("detail")) r = detail("news", "news", q.get("id"), "body");
            else if (ep.equals("ac_detail")) r = detail("activities", "activity", q.get("id"), "introduce");
            else if (ep.equals("thd_detail")) r = detail("tao", "tao", q.get("id"), "content");
            else if (ep.equals("get_page")) r = q.get("catid") == null ? null : data.getAsJsonObject("pages").get(q.get("catid"));
            else if (ep.equals("versionUpdate")) r = data.get("version");
            else if (ep.equals("feedback")) {
                if (!"POST".equals(ex.getRequestMethod())) { send(ex, 405, "text/plain", "POST only".getBytes()); return; }
                r = feedback(q.get("content"), q.get("name"));
            } else { file(ex, path); return; }
            if (r == null) notFound(ex);
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        if ("POST".equals(ex.getRequestMethod())) parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), q); // form body
        return q;
    }

    private static void parse(String s, Map<String, String> q) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8);
            if (!q.containsKey(k)) q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    private JsonArray list(String[] spec, Map<String, String> q, boolean paged) {
        String typeid = q.get("typeid"), mid = q.get("mid");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(spec[0])) {
            JsonObject o = e.getAsJsonObject();
            if (typeid != null && !typeid.isEmpty() && !typeid.equals("0") && !typeid.equals(str(o, "typeid"))) continue;
            if (mid != null && !mid.isEmpty() && !mid.equals(str(o, "mid"))) continue;
            hits.add(o);
        }
        int from = 0, to = hits.size();
        if (paged) {
            int page = num(q.get("page"), 0), size = num(q.get("pagesize"), 12);
            if (size <= 0) size = 12;
            from = (int) Math.min((long) Math.max(page, 0) * size, hits.size());
            to = page < 0 ? from : (int) Math.min((long) from + size, hits.size());
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : hits.subList(from, to)) {
            JsonObject item = new JsonObject();
            for (int i = 1; i < spec.length; i++) if (o.has(spec[i])) item.add(spec[i], o.get(spec[i]));
            out.add(item);
        }
        return out;
    }

    private JsonObject detail(String array, String kind, String id, String bodyKey) {
        if (id == null) return null;
        for (JsonElement e : data.getAsJsonArray(array)) {
            JsonObject o = e.getAsJsonObject();
            if (!id.equals(str(o, "id"))) continue;
            JsonObject d = new JsonObject();
            d.add("title", o.get("title"));
            d.add(bodyKey, o.get(bodyKey));
            d.addProperty("shareurl", String.format(data.get("share").getAsString(), kind, id));
            return d;
        }
        return null;
    }

    private static JsonObject feedback(String content, String name) {
        JsonObject r = new JsonObject();
        boolean ok = content != null && !content.trim().isEmpty();
        r.addProperty("state", ok ? 1 : 0);
        if (!ok) return r;
        Map<String, String> f = new LinkedHashMap<>();
        f.put("content", content);
        f.put("name", name == null ? "" : name);
        synchronized (FEEDBACKS) {
            FEEDBACKS.add(Collections.unmodifiableMap(f));
        }
        return r;
    }

    private void file(HttpExchange ex, String path) throws IOException {
        Path p = null;
        try {
            p = files.resolve(path.replaceFirst("^/+", "")).normalize();
            if (!Files.isRegularFile(p) || !p.toRealPath().startsWith(files)) p = null;
        } catch (RuntimeException | IOException e) { p = null; }
        if (p == null) { notFound(ex); return; }
        String n = p.getFileName().toString();
        ex.getResponseHeaders().set("Content-Type", n.endsWith(".png") ? "image/png" : n.endsWith(".apk")
                ? "application/vnd.android.package-archive" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
        long len = Files.size(p);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, len);
        try (OutputStream os = ex.getResponseBody()) { Files.copy(p, os); }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "not found".getBytes());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }
}
