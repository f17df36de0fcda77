/*
 * Stand-in for the cloud server (and the store page, and OpenWeather's current weather) the app
 * talks to. The real cloud commands other machines and cannot be had here; this is not a rebuild,
 * only a plain server that answers the app's calls from stubs/server/standin.json, keeping its
 * state in memory. It also starts one IplaceServer per iPlace of the account. Everything runs on
 * 127.0.0.1, free ports, daemon threads.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandIn {

    private static final Pattern PLAYLIST = Pattern.compile("/iPlaceCloud/api/v1/mobile/iplace/([^/]+)/camera/([^/]+)/playlist\\.m3u8");
    private static final Pattern PER_IPLACE = Pattern.compile("(notification/iplace|nacetel/iPlace|iplace)/([^/]+)(/.*)?");

    private final JsonObject account;
    private final String storeVersion;
    private final JsonArray weather;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, IplaceServer> iplaces = new LinkedHashMap<>();
    private final Set<String> cloudTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pushStatus = new ConcurrentHashMap<>();
    private final List<String> playlistRequests = new CopyOnWriteArrayList<>();
    private long lastTime;
    private volatile boolean pushChangeNoContent;
    private volatile CountDownLatch storeHeld;
    private HttpServer server;

    private StandIn(JsonObject data) {
        account = data.getAsJsonObject("account");
        storeVersion = data.getAsJsonObject("store").get("version").getAsString();
        weather = data.getAsJsonArray("weather");
    }

    /** Loads /standin.json from the class path, starts the cloud server and one server per iPlace. */
    public static StandIn start() {
        System.setProperty("java.awt.headless", "true");
        StandIn s = new StandIn(data());
        s.server = s.serve(s::handle);
        s.reset();
        return s;
    }

    private static JsonObject data() {
        try (InputStream in = StandIn.class.getResourceAsStream("/standin.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back to the data file's state: the cloud keeps its address, each iPlace gets a new server. */
    public synchronized void reset() {
        for (IplaceServer p : iplaces.values()) p.stop();
        iplaces.clear();
        cloudTokens.clear();
        sessions.clear();
        devices.clear();
        pushStatus.clear();
        playlistRequests.clear();
        pushChangeNoContent = false;
        releaseStorePage();
        long now = now();
        account.add("vertical", data().getAsJsonObject("account").get("vertical"));
        for (JsonElement e : data().getAsJsonArray("iplaces")) {
            IplaceServer p = new IplaceServer(this, e.getAsJsonObject(), now);
            p.server = serve(p::handle);
            iplaces.put(p.id, p);
        }
    }

    public void stop() {
        server.stop(0);
        for (IplaceServer p : iplaces.values()) p.stop();
        pool.shutdownNow();
    }

    public String cloudUrl() { return base(server) + "/cloudapp/api/v1/"; }

    public String cameraUrl() { return base(server) + "/iPlaceCloud/api/v1/mobile/iplace/"; }

    public String storeUrl() { return base(server) + "/store/apps/details?id="; }

    public String weatherUrl() { return base(server) + "/"; }

    public String iplaceUrl(String iPlaceId) { return base(iplace(iPlaceId).server); }

    // ---- state the tests look at or drive ----

    public String elementValue(String iPlaceId, String elementId) { return iplace(iPlaceId).elementValue(elementId); }

    /** Sets an element as if it changed on the iPlace; pushes the SSE element event. */
    public void changeElement(String iPlaceId, String elementId, String value) { iplace(iPlaceId).setElement(elementId, value); }

    public boolean taskActivated(String iPlaceId, int taskId) { return iplace(iPlaceId).task(taskId).get("activated").getAsBoolean(); }

    /** The push status stored for this iPlace and device token, null if never set. */
    public Boolean pushStatus(String iPlaceId, String deviceToken) { return pushStatus.get(iPlaceId + "|" + deviceToken); }

    public synchronized List<Integer> favorites(String iPlaceId) { return new ArrayList<>(iplace(iPlaceId).favorites); }

    public Set<String> ackedNotifications(String iPlaceId) { return iplace(iPlaceId).acked; }

    /** The rules the iPlace was asked to run, in order. */
    public List<Integer> executedRules(String iPlaceId) { return new ArrayList<>(iplace(iPlaceId).executedRules); }

    public Set<String> deviceTokens() { return devices.keySet(); }

    public int sseConnections(String iPlaceId) { return iplace(iPlaceId).sse.size(); }

    /** Each HLS playlist request received, as "<path> <Authorization header>". */
    public List<String> playlistRequests() { return playlistRequests; }

    /** How many times a phone unregistered itself from this iPlace (DELETE smartphone). */
    public int smartphonesDeleted(String iPlaceId) { return iplace(iPlaceId).smartphonesDeleted.get(); }

    /** Adds an unread notification dated now; returns its id. */
    public synchronized String addNotification(String iPlaceId, int level, String title) {
        JsonObject n = new JsonObject();
        n.addProperty("notificationId", UUID.randomUUID().toString());
        n.addProperty("iPlaceId", iPlaceId);
        n.addProperty("title", title);
        n.addProperty("subtitle", "");
        n.addProperty("description", title);
        n.addProperty("createdAt", now());
        n.addProperty("level", level);
        n.addProperty("read", false);
        iplace(iPlaceId).data.getAsJsonArray("notifications").add(n);
        return n.get("notificationId").getAsString();
    }

    /** The vertical the cloud login answers with, until the next reset. */
    public void setVertical(String vertical) { account.addProperty("vertical", vertical); }

    public void changeTank(String iPlaceId, int tankId, double productVolume) { iplace(iPlaceId).changeTank(tankId, productVolume); }

    public void addTankDelivery(String iPlaceId, int tankId, double volume) { iplace(iPlaceId).addTankDelivery(tankId, volume); }

    public void changePump(String iPlaceId, int pumpId, String status, double volumeToday) { iplace(iPlaceId).changePump(pumpId, status, volumeToday); }

    public void changePrice(String iPlaceId, int pricePoleId, int priceOptionId, double price) { iplace(iPlaceId).changePrice(pricePoleId, priceOptionId, price); }

    /** Takes the iPlace's server off the network (every call answers 503) or brings it back. */
    public void setOffline(String iPlaceId, boolean offline) { iplace(iPlaceId).offline = offline; }

    /** Empties one of the iPlace's lists (e.g. "pricePoles"), as an installation that has none. */
    public void emptyList(String iPlaceId, String list) {
        IplaceServer p = iplace(iPlaceId);
        synchronized (p) { p.data.add(list, new JsonArray()); }
    }

    /** While on, the iPlace answers 500 to rule executions and element values. */
    public void refuseCommands(String iPlaceId, boolean refuse) { iplace(iPlaceId).refusingCommands = refuse; }

    /** Ends the iPlace's open SSE streams, as a restarted server or a dropped network does. */
    public void endSse(String iPlaceId) { iplace(iPlaceId).endSse(); }

    /** Forgets every iPlace JWT handed out, so the next iPlace call gets the 401 renew answer. */
    public void expireJwts() { for (IplaceServer p : iplaces.values()) p.jwts.clear(); }

    /** Forgets every cloud session cookie handed out, so the next cookie-only cloud call gets 401. */
    public void expireSessions() { sessions.clear(); }

    /** While on, the cloud answers a change of push status with 204 and no body. */
    public void answerPushChangeWithNoContent(boolean on) { pushChangeNoContent = on; }

    /** Holds the store page's answers until releaseStorePage, as a slow network does. */
    public void holdStorePage() { storeHeld = new CountDownLatch(1); }

    public void releaseStorePage() {
        CountDownLatch held = storeHeld;
        storeHeld = null;
        if (held != null) held.countDown();
    }

    // ---- cloud server ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> q = query(ex);
        Matcher m = PLAYLIST.matcher(path);
        if (path.equals("/store/apps/details") && q.get("id") != null) {
            CountDownLatch held = storeHeld;
            if (held != null) try { held.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + q.get("id") + "</h1><div class=\"info\">Versi\u00f3n actual"
                    + " <span itemprop=\"softwareVersion\">" + storeVersion + "</span></div></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/data/2.5/weather")) {
            // OpenWeather's current weather call needs an appid key and refuses calls without a
            // valid one, and it also takes a city name in q. This server ignores appid and reads
            // only lat and lon. A call without them throws while parsing, and the wrapper in serve
            // turns that into a 400.
            weather(ex, Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")));
        } else if (m.matches()) {
            playlistRequests.add(path + " " + ex.getRequestHeaders().getFirst("Authorization"));
            if (!cloudTokens.contains(bearer(ex))) { json(ex, 401, "{\"error\":\"unauthorized\"}"); return; }
            IplaceServer p = iplaces.get(m.group(1));
            if (p == null || p.camera(m.group(2)) == null) { json(ex, 404, "{}"); return; }
            send(ex, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n"
                    + "#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/cloudapp/api/v1/")) {
            cloud(ex, method, path.substring("/cloudapp/api/v1/".length()), q);
        } else {
            json(ex, 404, "{}");
        }
    }

    private void cloud(HttpExchange ex, String method, String call, Map<String, String> q) throws IOException {
        if (call.equals("login") && method.equals("POST")) {
            JsonObject body = JsonParser.parseString(body(ex)).getAsJsonObject();
            if (!account.get("user").getAsString().equals(str(body, "username")) || !account.get("password").getAsString().equals(str(body, "password"))) {
                json(ex, 401, "{\"error\":\"bad_credentials\"}");
                return;
            }
            String token = UUID.randomUUID().toString(), session = UUID.randomUUID().toString().replace("-", "");
            cloudTokens.add(token);
            sessions.add(session);
            ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/; HttpOnly");
            JsonObject answer = new JsonObject();
            answer.addProperty("token", token);
            answer.addProperty("vertical", account.get("vertical").getAsString());
            json(ex, 200, answer.toString());
            return;
        }
        if (call.startsWith("cloud_user_")) {
            if (!cloudTokens.contains(bearer(ex))) { json(ex, 401, "{\"error\":\"unauthorized\"}"); return; }
            if (call.equals("cloud_user_device") && method.equals("PUT")) {
                JsonObject device = JsonParser.parseString(body(ex)).getAsJsonObject();
                if (str(device, "token") != null) devices.put(str(device, "token"), device);
                send(ex, 200, null, null);
            } else if (call.equals("cloud_user_device") && method.equals("DELETE")) {
                if (q.get("token") != null) devices.remove(q.get("token"));
                send(ex, 200, null, null);
            } else if (call.equals("cloud_user_iplace/checksum") && method.equals("POST")) {
                json(ex, 200, checksum(body(ex).trim()).toString());
            } else {
                json(ex, 404, "{}");
            }
            return;
        }
        Matcher m = PER_IPLACE.matcher(call);
        if (!m.matches()) { json(ex, 404, "{}"); return; }
        if (!sessions.contains(cookie(ex, "SESSION"))) { json(ex, 401, "{\"error\":\"unauthorized\"}"); return; }
        IplaceServer p = iplaces.get(m.group(2));
        if (p == null) { json(ex, 404, "{}"); return; }
        String what = m.group(1) + (m.group(3) == null ? "" : m.group(3)), key = p.id + "|" + q.get("deviceToken");
        synchronized (this) {
            if (what.equals("notification/iplace") && method.equals("GET")) {
                long from = q.get("from") == null ? Long.MIN_VALUE : Long.parseLong(q.get("from"));
                int limit = q.get("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(q.get("limit"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : p.data.getAsJsonArray("notifications"))
                    if (e.getAsJsonObject().get("createdAt").getAsLong() > from) list.add(e.getAsJsonObject());
                list.sort((a, b) -> Long.compare(a.get("createdAt").getAsLong(), b.get("createdAt").getAsLong()));
                JsonArray out = new JsonArray();
                for (JsonObject n : list.subList(0, Math.min(limit, list.size()))) out.add(n);
                json(ex, 200, out.toString());
            } else if (what.equals("notification/iplace/push_status") && (method.equals("GET") || method.equals("PUT"))) {
                if (method.equals("PUT")) {
                    if (q.get("activated") == null) { json(ex, 400, "{}"); return; }
                    if (pushChangeNoContent) { send(ex, 204, null, null); return; }
                    pushStatus.put(key, Boolean.parseBoolean(q.get("activated")));
                }
                json(ex, 200, "{\"activated\":" + pushStatus.getOrDefault(key, true) + "}");
            } else if (what.equals("notification/iplace/ack") && method.equals("POST")) {
                JsonArray ids = JsonParser.parseString(body(ex)).getAsJsonObject().getAsJsonArray("notificationIds");
                for (JsonElement id : ids) p.acked.add(id.getAsString());
                for (JsonElement e : p.data.getAsJsonArray("notifications"))
                    if (p.acked.contains(e.getAsJsonObject().get("notificationId").getAsString())) e.getAsJsonObject().addProperty("read", true);
                send(ex, 200, null, null);
            } else if (what.equals("nacetel/iPlace/bonus") && method.equals("GET")) {
                json(ex, 200, p.data.getAsJsonArray("bonuses").toString());
            } else if (what.equals("iplace/gadget/favorite") && method.equals("GET")) {
                JsonArray out = new JsonArray();
                p.favorites.forEach(out::add);
                json(ex, 200, out.toString());
            } else if (what.equals("iplace/gadget/favorite") && method.equals("PUT")) {
                p.favorites.clear();
                for (JsonElement id : JsonParser.parseString(body(ex)).getAsJsonObject().getAsJsonArray("gadgetIds")) p.favorites.add(id.getAsInt());
                send(ex, 200, null, null);
            } else {
                json(ex, 404, "{}");
            }
        }
    }

    /** OpenWeather's current weather, in its shape and kelvin, at the data file's place nearest the coordinates. */
    private void weather(HttpExchange ex, double lat, double lon) throws IOException {
        // The real service reports the weather at the coordinates asked for. Here the answer is
        // always one of the data file's fixed places: the one nearest by plain distance in
        // degrees. With two places, the earlier one in the file wins a tie, because only a
        // strictly smaller distance replaces it. With an empty weather list, place stays null and
        // the call ends in the 400 answer.
        JsonObject place = null;
        for (JsonElement e : weather) {
            JsonObject p = e.getAsJsonObject();
            if (place == null || Math.hypot(p.get("lat").getAsDouble() - lat, p.get("lon").getAsDouble() - lon)
                    < Math.hypot(place.get("lat").getAsDouble() - lat, place.get("lon").getAsDouble() - lon)) place = p;
        }
        JsonObject main = new JsonObject(), wind = new JsonObject(), sky = new JsonObject(), answer = new JsonObject();
        // OpenWeather converts the temperature to the units parameter: metric gives Celsius,
        // imperial gives Fahrenheit, and no parameter gives kelvin. This server ignores units and
        // always answers kelvin, rounded to two decimals. For example, 21.4 °C becomes 294.55.
        main.addProperty("temp", Math.round((place.get("celsius").getAsDouble() + 273.15) * 100) / 100.0);
        main.add("humidity", place.get("humidity"));
        wind.add("speed", place.get("windSpeed"));
        sky.add("icon", place.get("icon"));
        // The real answer holds many more fields, such as coord, sys, clouds, visibility, dt and
        // timezone, and each weather entry also has id, main and description. This answer has only
        // name, main.temp, main.humidity, wind.speed and one weather entry with just an icon. A
        // client reading any other field finds it absent.
        answer.add("name", place.get("name"));
        answer.add("main", main);
        answer.add("wind", wind);
        answer.add("weather", new JsonArray());
        answer.getAsJsonArray("weather").add(sky);
        json(ex, 200, answer.toString());
    }

    /** The account's iPlace list with its checksum; the list itself only when the client's checksum differs. */
    private JsonObject checksum(String clientChecksum) {
        JsonArray list = new JsonArray(), status = new JsonArray();
        for (IplaceServer p : iplaces.values()) {
            JsonObject iPlace = new JsonObject(), id = new JsonObject(), info = new JsonObject(), st = new JsonObject();
            iPlace.addProperty("idiPlace", p.id);
            iPlace.addProperty("iPlaceName", p.data.get("iPlaceName").getAsString());
            iPlace.addProperty("ipAddress", "127.0.0.1");
            iPlace.addProperty("port", p.server.getAddress().getPort());
            id.addProperty("idiPlace_FK", p.id);
            id.addProperty("idCloudUser_FK", account.get("id").getAsString());
            info.addProperty("localUser", p.data.get("localUser").getAsString());
            info.addProperty("localPassword", p.data.get("localPassword").getAsString());
            info.add("iPlace", iPlace);
            info.add("id", id);
            list.add(info);
            st.addProperty("idiPlace", p.id);
            st.addProperty("status", p.data.get("status").getAsInt());
            st.addProperty("lastStatusChange", p.startedAt);
            st.addProperty("lastStatusNotification", p.startedAt);
            status.add(st);
        }
        String sum = md5(list.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("checksum", sum);
        answer.addProperty("changed", !sum.equals(clientChecksum));
        if (!sum.equals(clientChecksum)) answer.add("cloudUseriPlaces", list);
        answer.add("connectionStatus", status);
        return answer;
    }

    // ---- shared helpers ----

    /** A time in ms that never repeats, so every change is strictly newer than the last sync. */
    synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private IplaceServer iplace(String iPlaceId) {
        IplaceServer p = iplaces.get(iPlaceId);
        if (p == null) throw new IllegalArgumentException("unknown iPlace " + iPlaceId);
        return p;
    }

    private HttpServer serve(com.sun.net.httpserver.HttpHandler handler) {
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.createContext("/", ex -> {
            try {
                handler.handle(ex);
            } catch (RuntimeException e) {
                json(ex, 400, "{\"error\":\"bad_request\"}");
            } finally {
                ex.close();
            }
        });
        s.setExecutor(pool);
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    private static String base(HttpServer s) { return "http://127.0.0.1:" + s.getAddress().getPort(); }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String bearer(HttpExchange ex) {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        return auth.startsWith("Bearer ") ? auth.substring(7) : auth;
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : header.split(";"))
                if (c.trim().startsWith(name + "=")) return c.trim().substring(name.length() + 1);
        return "";
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void json(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
