package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: a small HTTP server that answers the app's form posts under
 * /api/<name> from its data (seed.json), serves the agreement pages under /page/ and pictures and
 * the update package under /files/.
 * Run alone: java stubserver.StubServer [port], or with -Dstub.port=…; the default port is 8080.
 */
public class StubServer {

    /** One request: its form fields and the address the app reached this server at. */
    public static class Req {
        public final Map<String, String> form;
        public final String base;
        public final Data data;

        Req(Map<String, String> form, String base, Data data) {
            this.form = form;
            this.base = base;
            this.data = data;
        }

        public String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The full URL of a stored file, or null for none. */
        public String url(String file) {
            return file == null || file.isEmpty() ? null : file.startsWith("http") ? file : base + "/files/" + file;
        }

        /** The calling driver, or null when partnerId names nobody. */
        public Data.User user() {
            return data.userByPartner(get("partnerId"));
        }
    }

    public interface Endpoint {
        Object handle(Req req);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer server;
    private volatile Data data;
    /** Each request's name, in arrival order, for anyone who wants to see the traffic. */
    public final List<String> log = new ArrayList<>();
    /** The form of the last request to each endpoint. */
    public final Map<String, Map<String, String>> lastForms = new java.util.concurrent.ConcurrentHashMap<>();
    /** Requests to these endpoints are logged and then refused with 503, as when the network drops. */
    public final java.util.Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** While set, each API reply waits, as on a slow network. */
    public volatile boolean held;

    public StubServer(int port) throws IOException {
        data = Data.load();
        AccountApi.register(endpoints);
        DeliveryApi.register(endpoints);
        MoneyApi.register(endpoints);
        ReturnApi.register(endpoints);
        ExceptionApi.register(endpoints);
        CollectionApi.register(endpoints);
        ShopApi.register(endpoints);
        SearchApi.register(endpoints);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080")));
        System.out.println("stub server on " + s.baseUrl());
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public Data data() {
        return data;
    }

    /** Back to the seed data. */
    public void reset() {
        data = Data.load();
        synchronized (log) {
            log.clear();
        }
        down.clear();
        held = false;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/api/")) {
                String name = path.substring(5);
                synchronized (log) {
                    log.add(name);
                }
                Endpoint e = endpoints.get(name);
                if (e == null) {
                    send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, String> form = readForm(ex);
                lastForms.put(name, form);
                if (down.contains(name)) {
                    send(ex, 503, "text/plain", new byte[0]);
                    return;
                }
                while (held) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException interrupted) {
                        break;
                    }
                }
                Object reply;
                synchronized (this) {
                    reply = e.handle(new Req(form, base, data));
                }
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/")) {
                String title = data.pages.get(path.substring(6).replace(".html", ""));
                if (title == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                        + title + "</h2><p>本页为" + title + "全文。使用本应用即表示您同意本协议的全部条款。</p></body></html>";
                send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                synchronized (log) {
                    log.add(path.substring(1));
                }
                sendFile(ex, path.substring(7));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = data.files.get(name);
        if (bytes == null && name.endsWith(".png")) {
            bytes = placeholderPng(name);
        } else if (bytes == null && name.endsWith(".apk")) {
            bytes = new byte[64 * 1024];
            System.arraycopy("PK".getBytes(StandardCharsets.US_ASCII), 0, bytes, 0, 2);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : "application/vnd.android.package-archive";
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-");
            int start = Integer.parseInt(se[0]);
            int end = se.length > 1 && !se[1].isEmpty() ? Math.min(Integer.parseInt(se[1]), bytes.length - 1) : bytes.length - 1;
            byte[] part = new byte[Math.max(end - start + 1, 0)];
            System.arraycopy(bytes, start, part, 0, part.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            send(ex, 206, type, part);
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** A picture for a seeded file name: one solid colour taken from the name. */
    private static byte[] placeholderPng(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Decodes a base64 picture (as the app uploads them), stores it and gives its file name. */
    public static String storeImage(Data data, String prefix, String base64) {
        String clean = base64.replaceAll("^data:image/[a-z]+;base64,", "").replaceAll("\\s", "");
        byte[] bytes = Base64.getMimeDecoder().decode(clean);
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N';
        String name = prefix + "_" + data.nextId() + (png ? ".png" : ".jpg");
        data.files.put(name, bytes);
        return name;
    }

    /** The pictures of a form field that holds a JSON array of base64 text, or none. */
    public static List<String> imageList(String json) {
        List<String> list = new ArrayList<>();
        if (json.trim().startsWith("[")) {
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(json).getAsJsonArray()) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // Reply forms: success, an error object, an error string, and a bare code.

    public static Map<String, Object> ok(Object result) {
        return obj("code", "0", "result", result);
    }

    public static Map<String, Object> err(String msg) {
        return obj("code", "1", "error", obj("errormsg", msg));
    }

    public static Map<String, Object> errStr(String msg) {
        return obj("code", "1", "error", msg);
    }

    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    public static String money(double v) {
        return String.format("%.2f", v);
    }

    /** The rows of one 1-based page. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    public static boolean contains(String field, String keywords) {
        return keywords.isEmpty() || (field != null && field.toLowerCase().contains(keywords.toLowerCase()));
    }
}
