/*
 * Answers each HTTP request by its Host header: pics.example gets a generated PNG, social.example
 * goes to social() with the request's Cookie, and every other host goes to backend(), chosen by
 * the page query parameter and given a JSON body only when the body starts with a brace. A JSON
 * answer that carries http_status has that key removed and sent as the status code, so error()
 * both describes a failure and sets its code; any exception becomes a 500 whose message is the
 * exception's text. A social login stores a random session id that later social calls must send
 * back as the sessionid cookie, and media lists come in pages of page_size items, each page
 * starting after the given max_id. Balances, orders, support questions and sessions change in
 * memory only, and each start() builds them again from the seed file.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers that the app calls and that can't be had here: the app's backend
 * (api.php on backend.example and app-server.example), the social network's API (social.example)
 * and the host of the pictures (pics.example). The app's URLs stay as written: the JVM's
 * jdk.net.hosts.file, stubs/hosts, resolves those hosts to 127.0.0.1, where this server listens on
 * port 80, and it tells the hosts apart by their Host header. Its state is seeded from
 * stubs/seed.json and kept while it runs.
 */
public class StubServer {
    private static final String PICTURES = "pics.example/";
    private final HttpServer server;
    private final JSONObject seed;
    private final int pageSize;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** The backend's accounts by social account id: coin, gem. */
    public final Map<String, JSONObject> balances = new HashMap<>();
    /** Comment and follower orders placed, as the app sent them. */
    public final List<JSONObject> orders = new ArrayList<>();
    /** Support questions: user, question, answer, date. */
    public final JSONArray support;

    private StubServer(JSONObject seed) throws IOException, JSONException {
        this.seed = seed;
        pageSize = seed.getInt("page_size");
        JSONArray list = seed.getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            accounts.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
        }
        list = seed.getJSONArray("balances");
        for (int i = 0; i < list.length(); i++) {
            balances.put(list.getJSONObject(i).getString("insta_id"), list.getJSONObject(i));
        }
        support = seed.getJSONArray("support");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with the seed's state. */
    public static StubServer start() throws IOException, JSONException {
        StubServer stub = new StubServer(new JSONObject(Files.readString(Paths.get("stubs/seed.json"))));
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = form(uri.getRawQuery());
        int status = 200;
        byte[] answer;
        String type = "application/json";
        try {
            if (host.equals("pics.example")) {
                answer = picture(uri.getPath());
                type = "image/png";
            } else {
                Object json = host.equals("social.example")
                        ? social(uri.getPath().replaceFirst("^/api/v1/", ""), query, body, exchange.getRequestHeaders().getFirst("Cookie"))
                        : backend(query.get("page"), query, body.startsWith("{") ? new JSONObject(body) : new JSONObject());
                if (json instanceof JSONObject && ((JSONObject) json).has("http_status")) {
                    status = (Integer) ((JSONObject) json).remove("http_status");
                }
                answer = json.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            answer = ("{\"message\":" + JSONObject.quote(e.toString()) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static JSONObject error(int status, String message) throws JSONException {
        return new JSONObject().put("status", "fail").put("message", message).put("http_status", status);
    }

    /** The social network's API: sign-in, the signed-in profile, friendship status and media pages. */
    private Object social(String path, Map<String, String> query, String body, String cookie) throws JSONException {
        if (path.equals("accounts/login/")) {
            Map<String, String> login = form(body);
            JSONObject account = byName(login.get("username"));
            if (account == null || !account.getString("password").equals(login.get("password"))) {
                return error(400, "bad_password");
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, account.getString("id"));
            return new JSONObject().put("status", "ok").put("session_id", session).put("logged_in_user", profile(account));
        }
        String self = cookie == null ? null : sessions.get(cookie.replaceFirst("^sessionid=", ""));
        if (self == null) {
            return error(403, "login_required");
        }
        String[] parts = path.split("/");
        if (path.equals("accounts/current_user/")) {
            return new JSONObject().put("status", "ok").put("user", profile(accounts.get(self)));
        }
        JSONObject account = accounts.get(path.startsWith("feed/self/") ? self : parts.length > 2 ? parts[2] : "");
        if (account == null) {
            return error(404, "user_not_found");
        }
        if (parts[0].equals("friendships")) {
            return new JSONObject().put("status", "ok").put("is_private", account.getBoolean("private"));
        }
        List<String> ids = new ArrayList<>();
        for (int n = account.getInt("media"); n > 0; n--) {
            ids.add(account.getString("id") + "_" + n);
        }
        int from = query.containsKey("max_id") ? ids.indexOf(query.get("max_id")) + 1 : 0;
        JSONArray items = new JSONArray();
        for (String id : ids.subList(from, Math.min(ids.size(), from + pageSize))) {
            items.put(new JSONObject().put("id", id).put("image_url", "http://" + PICTURES + id + ".png"));
        }
        return new JSONObject().put("status", "ok").put("items", items).put("more_available", from + pageSize < ids.size());
    }

    /** The app's backend: api.php?page=... */
    private Object backend(String page, Map<String, String> query, JSONObject body) throws JSONException {
        JSONObject user = balances.get(body.optString("insta_id", query.get("insta_id")));
        switch (String.valueOf(page)) {
            case "post_comment": {
                JSONArray comments = new JSONArray();
                JSONArray texts = seed.getJSONArray("comments");
                for (int i = 0; i < texts.length(); i++) {
                    comments.put(new JSONObject().put("comment", texts.getString(i)));
                }
                return comments;
            }
            case "user_info":
                return new JSONObject().put("user", user == null ? (Object) false
                        : new JSONObject().put("coin", user.getInt("coin")).put("gem", user.getInt("gem")));
            case "register":
                if (user == null) {
                    balances.put(body.getString("insta_id"), new JSONObject().put("insta_id", body.getString("insta_id"))
                            .put("coin", seed.getInt("start_coins")).put("gem", seed.getInt("start_gems")));
                }
                return new JSONObject().put("status", "ok");
            case "comment_order":
                if (user == null) {
                    return error(404, "Unknown User");
                }
                if (user.getInt("coin") < body.getLong("count") * body.getInt("cost")) {
                    return error(402, "Not Enough Coins");
                }
                user.put("coin", user.getInt("coin") - body.getLong("count") * body.getInt("cost"));
                orders.add(body.put("page", page));
                return new JSONObject().put("status", "ok").put("coin", user.getInt("coin"));
            case "add_coin":
                if (user == null) {
                    return error(404, "Unknown User");
                }
                user.put("coin", user.getInt("coin") + body.getInt("coin"));
                return new JSONObject().put("status", "ok").put("coin", user.getInt("coin"));
            case "getid": {
                JSONObject admin = byName(query.get("admin"));
                JSONObject payer = admin == null ? null : balances.get(admin.getString("id"));
                if (payer == null) {
                    return new JSONObject().put("status", "Unknown User");
                }
                int gems = Integer.parseInt(query.get("gem"));
                if (payer.getInt("gem") < gems) {
                    return new JSONObject().put("status", "Not Enough Gems");
                }
                payer.put("gem", payer.getInt("gem") - gems);
                orders.add(new JSONObject(query).put("page", page));
                return new JSONObject().put("status", "start Request");
            }
            case "img_id": {
                JSONObject account = byName(query.get("username"));
                return account == null ? "" : new JSONObject().put("pic", "https://" + PICTURES + account.getString("pic") + ".png");
            }
            case "report_view": {
                JSONArray reports = new JSONArray();
                JSONArray all = seed.getJSONArray("reports");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject report = all.getJSONObject(i);
                    if (report.getString("insta_id").equals(query.get("insta_id"))) {
                        reports.put(new JSONObject(report.toString()).put("pic", "http://" + PICTURES + report.getString("pic") + ".png"));
                    }
                }
                return reports;
            }
            case "support": {
                JSONArray questions = new JSONArray();
                for (int i = 0; i < support.length(); i++) {
                    if (support.getJSONObject(i).getString("user").equals(query.get("username"))) {
                        questions.put(support.getJSONObject(i));
                    }
                }
                return questions;
            }
            case "support-request":
                support.put(new JSONObject().put("user", query.get("username")).put("question", query.get("message"))
                        .put("answer", "").put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
                return new JSONObject().put("status", "done");
            default:
                return error(404, "unknown page");
        }
    }

    private JSONObject byName(String username) throws JSONException {
        for (JSONObject account : accounts.values()) {
            if (account.getString("username").equals(username)) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject profile(JSONObject account) throws JSONException {
        return new JSONObject().put("pk", account.getString("id")).put("username", account.getString("username"))
                .put("is_private", account.getBoolean("private"))
                .put("profile_pic_url", "http://" + PICTURES + account.getString("pic") + ".png");
    }

    /** A small square in a colour of its own for each picture name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** name=value pairs; a name given twice keeps its last value. */
    private static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }
}
