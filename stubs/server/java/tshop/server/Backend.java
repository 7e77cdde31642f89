// Stands in for the app's backend server: an in-process HTTPS server on 127.0.0.1:34567 (tests and start only).
// Its key is the JVM's javax.net.ssl.keyStore, made at build time by keytool; the same file is the trust store.
package tshop.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public final class Backend {

    public static final int PORT = 34567;
    public static final String BASE = "https://app.shop.example:" + PORT;
    public static final String GUEST_TOKEN = "HMJW";

    static final int PUBLIC = 0, GUEST = 1, USER = 2;

    interface Api {
        Object call(Req r);
    }

    private record Route(int level, Api api) {
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final State STATE = new State();
    private static HttpsServer server;

    static {
        Accounts.routes(STATE);
        Social.routes(STATE);
        Shop.routes(STATE);
    }

    private Backend() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            s.createContext("/", Backend::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            Thread starter = new Thread(s::start); // the dispatcher thread inherits daemon from its starter
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            System.out.println("[backend] listening on " + BASE);
        } catch (IOException | InterruptedException | GeneralSecurityException e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    /** The server's data; tests call its public methods (markPaid, offerVersion, lastSmsCode). */
    public static State state() {
        return STATE;
    }

    static void on(String path, int level, Api api) {
        ROUTES.put(path, new Route(level, api));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/static/") || path.startsWith("/apk/") || path.endsWith(".html")) {
                byte[] bytes;
                synchronized (STATE) {
                    bytes = STATE.file(path);
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8"
                            : path.startsWith("/apk/") ? "application/vnd.android.package-archive" : State.imageType(path), bytes);
                }
                return;
            }
            Route route = ROUTES.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Req r = parse(ex);
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject answer = new JsonObject();
            int status = 200;
            synchronized (STATE) {
                r.user = STATE.userByToken(token);
                if (r.user == null && (route.level == USER || route.level == GUEST && !GUEST_TOKEN.equals(token))) {
                    status = 401;
                    answer.addProperty("err_code", 401);
                    answer.addProperty("err_msg", "请先登录");
                } else {
                    try {
                        Object data = route.api.call(r);
                        answer.addProperty("err_code", 0);
                        answer.addProperty("err_msg", "");
                        if (data != null) answer.add("data", GSON.toJsonTree(data));
                    } catch (Fail f) {
                        answer.addProperty("err_code", 1);
                        answer.addProperty("err_msg", f.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        status = 500;
                        answer.addProperty("err_code", 500);
                        answer.addProperty("err_msg", String.valueOf(e));
                    }
                }
            }
            System.out.println("[backend] " + path + " -> " + status + " " + answer.get("err_code") + " " + answer.get("err_msg").getAsString());
            send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            if (!text.isEmpty()) r.json = JsonParser.parseString(text);
            if (r.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            form(text, r.p);
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** A request's parameters: the URL query and the form or JSON body, merged. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        JsonElement json = JsonNull.INSTANCE;
        State.User user;

        boolean has(String k) {
            return p.get(k) != null && !p.get(k).isEmpty();
        }

        String s(String k) {
            String v = p.get(k);
            if (v == null) throw new Fail("缺少参数 " + k);
            return v;
        }

        String s(String k, String def) {
            return has(k) ? p.get(k) : def;
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k).trim());
            } catch (NumberFormatException e) {
                throw new Fail("参数错误 " + k);
            }
        }

        int i(String k, int def) {
            return has(k) ? (int) l(k) : def;
        }

        JsonArray array(String k) {
            if (k == null) return json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
            JsonElement e = json.isJsonObject() ? json.getAsJsonObject().get(k) : null;
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    /** Refuses a request: the answer carries err_code 1 and the message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }
}
