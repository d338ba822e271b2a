package stubserver;

import cn.net.dratelix.pdu.CryptoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server, which can't be had. It speaks the app's protocol: a POST to
 * .../<unitkey>/<action> with the form fields appkey, apptype, ver, clientcode, updated, p and s
 * (p and s encrypted with the project's CryptoUtil), answered by the encrypted
 * {"dp":[{"k":…,"v":…}],"rt":{"s":…,"d":{…}}}. Content comes from the files in data/; users and
 * settings live in memory while it runs. A GET of .../img/<file> serves a placeholder picture.
 */
public class StubServer {

    /** One action: reads the request, fills the reply. */
    public interface Action {
        void handle(Request request, Reply reply) throws IOException;
    }

    private final HttpServer http;
    private final File data;
    private final Map<String, Action> actions = new HashMap<>();
    /** Users by phone (tourists by id), each client's p.user.setting by client code, codes sent by phone. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> settings = new ConcurrentHashMap<>();
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** How many have bought each product, by its number. */
    public final Map<String, Object> participants = new HashMap<>();
    /** Clients that took their coupon. */
    public final java.util.Set<String> coupons = ConcurrentHashMap.newKeySet();
    /** Each client's p.user.process by client code. */
    public final Map<String, JSONObject> process = new ConcurrentHashMap<>();

    public StubServer(int port, File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        Actions.register(this);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("stub server on 127.0.0.1:" + server.port());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "*" as the unit key matches every unit. */
    public void on(String unitKey, String action, Action handler) {
        actions.put(unitKey + "/" + action, handler);
    }

    /** A data file, with {server} standing for this server's address (pictures are served from it). */
    JSONObject json(String name) throws IOException {
        File file = new File(data, name + ".json");
        return file.isFile() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("{server}", "http://127.0.0.1:" + port() + "/")) : null;
    }

    private void exchange(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        if ("GET".equals(ex.getRequestMethod())) {
            File file = new File(data, "img/" + path[path.length - 1]);
            if (path.length < 2 || !path[path.length - 2].equals("img") || !file.isFile()) {
                send(ex, 404, new byte[0]);
                return;
            }
            send(ex, 200, Files.readAllBytes(file.toPath()));
            return;
        }
        Request request = new Request(path[path.length - 2], path[path.length - 1], form(read(ex.getRequestBody())));
        Reply reply = new Reply();
        Action action = actions.get(request.unitKey + "/" + request.action);
        if (action == null) {
            action = actions.get("*/" + request.action);
        }
        if (action == null) {
            reply.fail("未知的操作：" + request.unitKey + "/" + request.action);
        } else {
            try {
                action.handle(request, reply);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, new byte[0]);
                return;
            }
        }
        String body = CryptoUtil.encrypt(reply.toJson().toJSONString().getBytes(StandardCharsets.UTF_8));
        send(ex, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /** One request, with p and s read back with CryptoUtil. */
    public static class Request {
        public final String unitKey;
        public final String action;
        public final Map<String, String> fields;
        public final JSONObject p;
        public final JSONArray s;

        Request(String unitKey, String action, Map<String, String> fields) {
            this.unitKey = unitKey;
            this.action = action;
            this.fields = fields;
            JSONObject p = JSON.parseObject(plain(fields.get("p")));
            this.p = p == null ? new JSONObject() : p;
            JSONArray s = JSON.parseArray(plain(fields.get("s")));
            this.s = s == null ? new JSONArray() : s;
        }

        private static String plain(String field) {
            return field == null || field.isEmpty() ? null : CryptoUtil.decrypt(field.getBytes(StandardCharsets.UTF_8));
        }

        public String appkey() {
            return fields.get("appkey");
        }

        public String clientCode() {
            return fields.get("clientcode");
        }
    }

    /** The reply: dp entries, rt.s and rt.d. */
    public static class Reply {
        private final JSONArray dp = new JSONArray();
        private boolean success = true;
        public final JSONObject d = new JSONObject();

        public Reply dp(String key, Object value) {
            JSONObject entry = new JSONObject();
            entry.put("k", key);
            entry.put("v", value);
            dp.add(entry);
            return this;
        }

        public Reply fail(String msg) {
            success = false;
            d.put("msg", msg);
            return this;
        }

        /** cmd_next with its param as an object. */
        public Reply next(String cmdType, JSONObject param) {
            JSONObject next = new JSONObject();
            next.put("cmdType", cmdType);
            next.put("param", param);
            d.put("cmd_next", next);
            return this;
        }

        JSONObject toJson() {
            dp("c.dpstatus.updated", String.valueOf(System.currentTimeMillis()));
            JSONObject rt = new JSONObject();
            rt.put("s", success);
            rt.put("d", d);
            JSONObject reply = new JSONObject();
            reply.put("dp", dp);
            reply.put("rt", rt);
            return reply;
        }
    }
}
