// Stand-in for the anti-addiction SDK's server: a small HTTP server on 127.0.0.1 that checks each
// request's sign and answers from a JSON data file (games, devices, users), counting reported play
// time against each user's daily allowance.
package fcm.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Data file (one JSON object, re-read on every request):
 * <pre>
 * {"games":   {gameId: {"loginSwitch": {"code", "status", "content", "contentNet", "validity"},
 *                       "init": {"code": 1000, "gameName", "gameIcon", "validity", "close": {"content", "tips"}}
 *                            or {"code": 1102, "maintenanceContent", "maintenanceStartTime", "maintenanceEndTime"},
 *                       "holiday": ["yyyy-MM-dd", ...], "rest": ["yyyy-MM-dd", ...]}},
 *  "devices": {deviceId: {"userId", "nick", "token", "type", "age", "authenticated": true|false}},
 *  "users":   {userId: {"allowance": seconds per day, "interval": seconds, "pop_config": [...],
 *                       "countdown": [...], "offline": {...}, "limit_config": [...]}}}
 * </pre>
 * "code" in loginSwitch and init defaults to 1000; an optional "msg" there becomes the reply's msg.
 * Replies are {"code", "msg", "data"}; a wrong sign gets 1007 (error reports to sdkLog/ are not
 * signed), an unknown path HTTP 404.
 */
public class FcmServer {

    private final HttpServer server;
    private volatile String dataFile;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    // Reported play seconds, keyed by userId + "|" + date.
    private final Map<String, Long> playSeconds = new ConcurrentHashMap<>();

    private FcmServer(String dataFile) throws IOException {
        this.dataFile = dataFile;
        // Listens only on loopback at a port the system picks, so a client has to be pointed at
        // baseUrl instead of the real service's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FcmServer start(String dataFilePath) {
        try {
            return new FcmServer(dataFilePath);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setDataFile(String path) {
        dataFile = path;
    }

    /** Paths received, in arrival order (live list). */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(path);
        try {
            JSONObject reply = answer(path, readForm(exchange));
            if (reply == null) {
                send(exchange, path, 404, null);
            } else {
                send(exchange, path, 200, reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, path, 500, null);
        }
    }

    /** The reply for one request, or null for an unknown path. */
    private JSONObject answer(String path, Map<String, String> form) throws Exception {
        boolean userLevel = path.equals("anti/config") || path.equals("anti/report");
        boolean gameLevel = path.equals("game/init/loginSwitch") || path.equals("game/init")
                || path.equals("game/login") || path.equals("game/holiday") || path.equals("sdkLog/");
        if (!userLevel && !gameLevel) {
            return null;
        }
        String gameId = form.get("gameId");
        String uid = userLevel ? form.get("userId") : "0";
        // Error reports come unsigned; every other request must carry a good sign.
        if (!path.equals("sdkLog/") && !md5(gameId + "|" + uid + "|" + path + "|" + form.get("time")).equals(form.get("sign"))) {
            return reply(1007, "签名错误", null);
        }

        JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONObject games = root.optJSONObject("games");
        JSONObject game = games == null ? null : games.optJSONObject(String.valueOf(gameId));
        JSONObject devices = root.optJSONObject("devices");
        JSONObject users = root.optJSONObject("users");

        switch (path) {
            case "game/init/loginSwitch": {
                if (game == null) {
                    return reply(1001, "游戏不存在", null);
                }
                JSONObject entry = game.optJSONObject("loginSwitch");
                int code = entry.optInt("code", 1000);
                JSONObject data = new JSONObject();
                data.put("status", entry.optInt("status"));
                data.put("content", entry.optString("content"));
                data.put("contentNet", entry.optString("contentNet"));
                data.put("validity", entry.optInt("validity"));
                return reply(code, entry.optString("msg", defaultMsg(code)), data);
            }
            case "game/init": {
                if (game == null) {
                    return reply(1001, "游戏不存在", null);
                }
                JSONObject data = new JSONObject(game.optJSONObject("init").toString());
                int code = data.optInt("code", 1000);
                String msg = data.optString("msg", defaultMsg(code));
                data.remove("code");
                data.remove("msg");
                return reply(code, msg, data);
            }
            case "game/login": {
                JSONObject device = devices == null ? null : devices.optJSONObject(String.valueOf(form.get("deviceId")));
                if (device == null || !device.optBoolean("authenticated")) {
                    return reply(2003, "账号未实名认证", null);
                }
                JSONObject data = new JSONObject();
                for (String key : new String[]{"userId", "nick", "token", "type", "age"}) {
                    data.put(key, device.opt(key));
                }
                return reply(1000, defaultMsg(1000), data);
            }
            case "game/holiday": {
                if (game == null) {
                    return reply(1001, "游戏不存在", null);
                }
                JSONObject data = new JSONObject();
                data.put("holiday", game.has("holiday") ? game.optJSONArray("holiday") : new JSONArray());
                data.put("rest", game.has("rest") ? game.optJSONArray("rest") : new JSONArray());
                return reply(1000, defaultMsg(1000), data);
            }
            case "sdkLog/":
                return reply(1000, defaultMsg(1000), null);
            default: {
                // anti/config and anti/report
                String userId = form.get("userId");
                JSONObject user = users == null ? null : users.optJSONObject(String.valueOf(userId));
                JSONObject device = deviceOf(devices, userId);
                if (user == null || device == null || !device.optString("token").equals(form.get("token"))) {
                    return reply(1001, "用户不存在或登录已失效", null);
                }
                String key = userId + "|" + LocalDate.now();
                if (path.equals("anti/report")) {
                    long duration = Long.parseLong(form.getOrDefault("duration", "0"));
                    playSeconds.merge(key, duration, Long::sum);
                }
                long remaining = Math.max(0, user.optLong("allowance") - playSeconds.getOrDefault(key, 0L));
                JSONObject data = new JSONObject();
                data.put("interval", user.optInt("interval"));
                data.put("time_remaining", remaining);
                JSONArray pops;
                if (path.equals("anti/config")) {
                    pops = user.optJSONArray("pop_config");
                } else {
                    pops = remaining == 0 ? user.optJSONArray("limit_config") : null;
                }
                data.put("pop_config", pops == null ? new JSONArray() : pops);
                data.put("countdown", user.has("countdown") ? user.optJSONArray("countdown") : new JSONArray());
                if (user.has("offline")) {
                    data.put("offline", user.optJSONObject("offline"));
                }
                data.put("idcard_status", device.optBoolean("authenticated") ? 1 : 0);
                return reply(1000, defaultMsg(1000), data);
            }
        }
    }

    /** The device entry whose userId is the given one, or null. */
    private static JSONObject deviceOf(JSONObject devices, String userId) {
        if (devices == null || userId == null) {
            return null;
        }
        for (java.util.Iterator<String> it = devices.keys(); it.hasNext(); ) {
            JSONObject device = devices.optJSONObject(it.next());
            if (device != null && userId.equals(device.optString("userId"))) {
                return device;
            }
        }
        return null;
    }

    private static String defaultMsg(int code) {
        return code == 1000 ? "成功" : "请求失败";
    }

    private static JSONObject reply(int code, String msg, JSONObject data) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data == null ? new JSONObject() : data);
        return reply;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
        }
        Map<String, String> form = new HashMap<>();
        String body = buffer.toString("UTF-8");
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static void send(HttpExchange exchange, String path, int status, JSONObject reply) throws IOException {
        byte[] bytes = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println("server: " + path + " -> " + (reply == null ? status : reply.optInt("code")));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) throws Exception {
        byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
