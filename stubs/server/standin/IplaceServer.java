/*
 * Stand-in for one iPlace's own server. The real one commands the installation's machines and
 * cannot be had here; this is not a rebuild, only a plain server that answers the app's calls from
 * its part of stubs/server/standin.json, keeps element/task state and the elements' history in
 * memory, pushes changes as server-sent events and serves generated images and camera frames.
 * Started by StandIn.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

class IplaceServer {

    /** The lists a full iplacedata snapshot carries, in the app's key names. */
    private static final List<String> SNAPSHOT = Arrays.asList("sections", "gadgets", "elements", "rules", "gadgetSectionJoins",
            "gadgetRuleJoins", "cameras", "tasks", "widgets", "widgetElementJoins");
    private static final List<String> STAMPED = Arrays.asList("tanks", "pumps", "pricePoles", "notifications", "bonuses");
    private static final Pattern CALL = Pattern.compile("/api/v1/(element|rule|task)/([^/]+)/(value|historic|execution|status)");

    final StandIn standIn;
    final JsonObject data;
    final String id;
    final long startedAt;
    /** Each JWT with the iPlace id the phone logged in with; answers carry that id (a local iPlace has its own). */
    final Map<String, String> jwts = new ConcurrentHashMap<>();
    final Set<String> acked = ConcurrentHashMap.newKeySet();
    final AtomicInteger smartphonesDeleted = new AtomicInteger();
    final List<Integer> executedRules = new CopyOnWriteArrayList<>();
    final List<Integer> favorites = new ArrayList<>();
    final Map<OutputStream, String> sse = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> elements = new HashMap<>();
    /** Per element id, the data file's points and then each value set since the start, as the chart's {x, y}. */
    private final JsonObject history;
    private volatile boolean stopped;
    /** Off the network: every call answers 503, as an unreachable installation behind its router. */
    volatile boolean offline;
    /** While set, rules and element values are refused, as when the installation cannot carry them out. */
    volatile boolean refusingCommands;
    HttpServer server;

    IplaceServer(StandIn standIn, JsonObject data, long now) {
        this.standIn = standIn;
        this.data = data;
        this.id = data.get("idiPlace").getAsString();
        this.startedAt = now;
        List<String> lists = new ArrayList<>(SNAPSHOT);
        lists.addAll(STAMPED);
        for (String key : lists) for (JsonElement e : data.getAsJsonArray(key)) stamp(e.getAsJsonObject(), now);
        for (JsonElement e : data.getAsJsonArray("elements")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("status")) o.addProperty("status", 1);
            if (!o.has("updatedValue")) o.addProperty("updatedValue", now - 3600_000);
            if (!o.has("updatedStatus")) o.addProperty("updatedStatus", now - 7200_000);
            elements.put(o.get("elementId").getAsString(), o);
        }
        for (JsonElement e : data.getAsJsonArray("gadgets"))
            if (e.getAsJsonObject().get("favorite").getAsBoolean()) favorites.add(e.getAsJsonObject().get("gadgetId").getAsInt());
        history = data.has("history") ? data.getAsJsonObject("history") : new JsonObject();
        for (Map.Entry<String, JsonElement> points : history.entrySet())
            for (JsonElement p : points.getValue().getAsJsonArray())
                p.getAsJsonObject().addProperty("x", now - (long) (p.getAsJsonObject().remove("hoursAgo").getAsDouble() * 3600_000));
    }

    /** Adds iPlaceId to a list item and its child list items, and the petrol times the data file leaves out. */
    private void stamp(JsonObject o, long now) {
        o.addProperty("iPlaceId", id);
        if (o.has("tankWidgetId") || o.has("pumpWidgetId") || o.has("pricePoleWidgetId")) {
            if (!o.has("updated")) o.addProperty("updated", now);
            if (!o.has("sync")) o.addProperty("sync", now);
        }
        for (Map.Entry<String, JsonElement> child : o.entrySet())
            if (child.getValue().isJsonArray() && !child.getKey().equals("nacexaBonusItemList"))
                for (JsonElement e : child.getValue().getAsJsonArray()) if (e.isJsonObject()) stamp(e.getAsJsonObject(), now);
    }

    void stop() {
        stopped = true;
        server.stop(0);
        for (OutputStream out : sse.keySet()) try { out.close(); } catch (IOException ignored) { }
    }

    void endSse() {
        for (OutputStream out : sse.keySet()) synchronized (out) { try { out.close(); } catch (IOException ignored) { } }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        Map<String, String> q = StandIn.query(ex);
        if (offline) { StandIn.json(ex, 503, "{}"); return; }
        if (method.equals("GET") && path.matches(".*\\.(png|jpg|jpeg)")) {
            boolean png = path.endsWith(".png");
            StandIn.send(ex, 200, png ? "image/png" : "image/jpeg", image(png ? 64 : 320, png ? 64 : 240, path.hashCode(), 0, png ? "png" : "jpg"));
            return;
        }
        if (path.equals("/api/v1/ping")) {
            // A network answers in some milliseconds; the app reads a 0 ms ping as no connection
            try { Thread.sleep(5); } catch (InterruptedException ignored) { }
            StandIn.json(ex, 200, "{}");
            return;
        }
        if (path.equals("/api/v1/login") && method.equals("POST")) { login(ex); return; }
        if (path.equals("/StreamSvr")) { camera(ex, q); return; }
        String uuid = jwts.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        if (uuid == null) {
            StandIn.json(ex, 401, "{\"error\":\"auth_error_renew_jwt\"}");
            return;
        }
        Matcher m = CALL.matcher(path);
        String call = m.matches() ? m.group(1) + "/" + m.group(3) : (path.startsWith("/api/v1/") ? path.substring(8) : path);
        switch (method + " " + call) {
            case "GET iplacedata": iplaceData(ex, q, uuid); break;
            case "GET ipetroldata":
                JsonObject petrol = new JsonObject();
                petrol.addProperty("mode", q.getOrDefault("mode", "normal"));
                petrol.addProperty("iPlaceId", id);
                synchronized (this) {
                    for (String key : Arrays.asList("tanks", "pumps", "pricePoles")) petrol.add(key, data.get(key));
                    StandIn.json(ex, 200, as(petrol.toString(), uuid));
                }
                break;
            case "GET element":
                long updated = q.get("updated") == null ? Long.MIN_VALUE : Long.parseLong(q.get("updated"));
                List<String> gadgetIds = Arrays.asList(q.getOrDefault("gadgetIds", "").split(","));
                StandIn.json(ex, 200, as(changedElements(updated, gadgetIds).toString(), uuid));
                break;
            case "PUT element/value":
                if (!elements.containsKey(m.group(2))) { StandIn.json(ex, 404, "{}"); break; }
                if (refusingCommands) { StandIn.json(ex, 500, "{\"error\":\"command_refused\"}"); break; }
                String value = StandIn.str(JsonParser.parseString(StandIn.body(ex)).getAsJsonObject(), "value");
                setElement(m.group(2), value);
                // An adjustable blind goes to the percentage its order element is given; -1 stops it where it is
                JsonElement position = data.has("blindPositions") ? data.getAsJsonObject("blindPositions").get(m.group(2)) : null;
                if (position != null && !"-1".equals(value)) setElement(position.getAsString(), value);
                StandIn.send(ex, 200, null, null);
                break;
            case "POST rule/execution":
                StandIn.body(ex);
                if (!has("rules", "ruleId", m.group(2))) { StandIn.json(ex, 404, "{}"); break; }
                if (refusingCommands) { StandIn.json(ex, 500, "{\"error\":\"command_refused\"}"); break; }
                executedRules.add(Integer.parseInt(m.group(2)));
                JsonElement effects = data.getAsJsonObject("ruleEffects").get(m.group(2));
                if (effects != null) for (JsonElement e : effects.getAsJsonArray()) {
                    JsonObject effect = e.getAsJsonObject();
                    String elementId = effect.get("element").getAsString();
                    setElement(elementId, effect.has("toggle") ? ("0".equals(elementValue(elementId)) ? "1" : "0") : effect.get("value").getAsString());
                }
                StandIn.send(ex, 200, null, null);
                break;
            case "PUT task/status":
                JsonObject task = task(Integer.parseInt(m.group(2)));
                String status = StandIn.body(ex).trim();
                if (task == null) { StandIn.json(ex, 404, "{}"); break; }
                if (!status.equals("true") && !status.equals("false")) { StandIn.json(ex, 400, "{}"); break; }
                if (data.has("refusingTasks") && data.getAsJsonArray("refusingTasks").contains(task.get("taskId"))) {
                    StandIn.json(ex, 500, "{\"error\":\"task_update_refused\"}");
                    break;
                }
                synchronized (this) { task.addProperty("activated", Boolean.parseBoolean(status)); }
                StandIn.send(ex, 200, null, null);
                break;
            case "GET element/historic": historic(ex, m.group(2)); break;
            case "DELETE smartphone":
                jwts.remove(ex.getRequestHeaders().getFirst("Authorization"));
                smartphonesDeleted.incrementAndGet();
                StandIn.send(ex, 200, null, null);
                break;
            case "GET sse": events(ex, uuid); break;
            default: StandIn.json(ex, 404, "{}");
        }
    }

    private void login(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(StandIn.body(ex)).getAsJsonObject();
        if (!data.get("localUser").getAsString().equals(StandIn.str(body, "username"))
                || !StandIn.md5(data.get("localPassword").getAsString()).equals(StandIn.str(body, "password"))) {
            StandIn.json(ex, 401, "{\"error\":\"bad_credentials\"}");
            return;
        }
        String jwt = UUID.randomUUID().toString();
        jwts.put(jwt, StandIn.str(body, "uuid"));
        JsonObject answer = new JsonObject();
        answer.addProperty("jwt", jwt);
        answer.add("zone", data.get("zone"));
        StandIn.json(ex, 200, answer.toString());
    }

    /**
     * Full snapshot (with "sync") unless the client sends updated and a sync taken after the data was
     * loaded. Its gadgets' favorite flags read the cloud's favourites list, which the app changes.
     */
    private void iplaceData(HttpExchange ex, Map<String, String> q, String uuid) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("iPlaceId", id);
        List<Integer> favorites = standIn.favorites(id);
        synchronized (this) {
            if (q.get("updated") != null && q.get("sync") != null && Long.parseLong(q.get("sync")) >= startedAt) {
                answer.add("elements", changedElements(Long.parseLong(q.get("updated")), null));
            } else {
                for (JsonElement g : data.getAsJsonArray("gadgets"))
                    g.getAsJsonObject().addProperty("favorite", favorites.contains(g.getAsJsonObject().get("gadgetId").getAsInt()));
                for (String key : SNAPSHOT) answer.add(key, data.get(key));
                answer.addProperty("sync", standIn.now());
            }
            StandIn.json(ex, 200, as(answer.toString(), uuid));
        }
    }

    /** The answer as the phone knows this iPlace: under the id it logged in with. */
    private String as(String json, String uuid) {
        return json.replace("\"" + id + "\"", "\"" + uuid + "\"");
    }

    private synchronized JsonArray changedElements(long after, List<String> gadgetIds) {
        JsonArray out = new JsonArray();
        for (JsonObject e : elements.values())
            if ((gadgetIds == null || gadgetIds.contains(e.get("gadgetId").getAsString()))
                    && (e.get("updatedValue").getAsLong() > after || e.get("updatedStatus").getAsLong() > after)) out.add(e);
        return out;
    }

    synchronized String elementValue(String elementId) {
        JsonObject e = elements.get(elementId);
        return e == null ? null : StandIn.str(e, "value");
    }

    void setElement(String elementId, String value) {
        JsonObject e = elements.get(elementId);
        if (e == null) throw new IllegalArgumentException("unknown element " + elementId);
        synchronized (this) {
            e.addProperty("value", value);
            e.addProperty("updatedValue", standIn.now());
            try {
                JsonObject point = new JsonObject();
                point.add("x", e.get("updatedValue"));
                point.addProperty("y", Double.parseDouble(value));
                if (!history.has(elementId)) history.add(elementId, new JsonArray());
                history.getAsJsonArray(elementId).add(point);
            } catch (NumberFormatException | NullPointerException notNumber) {
                // A chart point needs a number
            }
        }
        push("element", e);
    }

    synchronized JsonObject task(int taskId) {
        for (JsonElement t : data.getAsJsonArray("tasks")) if (t.getAsJsonObject().get("taskId").getAsInt() == taskId) return t.getAsJsonObject();
        return null;
    }

    synchronized JsonObject camera(String cameraId) {
        for (JsonElement c : data.getAsJsonArray("cameras")) if (c.getAsJsonObject().get("cameraId").getAsString().equals(cameraId)) return c.getAsJsonObject();
        return null;
    }

    private boolean has(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return true;
        return false;
    }

    private JsonObject find(String list, String key, int value) {
        for (JsonElement e : data.getAsJsonArray(list)) if (e.getAsJsonObject().get(key).getAsInt() == value) return e.getAsJsonObject();
        throw new IllegalArgumentException("no " + key + " " + value);
    }

    void changeTank(int tankId, double productVolume) {
        JsonObject tank;
        synchronized (this) {
            tank = find("tanks", "tankId", tankId);
            tank.addProperty("productVolume", productVolume);
            tank.addProperty("updated", standIn.now());
        }
        push("tank", tank);
    }

    void addTankDelivery(int tankId, double volume) {
        JsonObject log = new JsonObject();
        synchronized (this) {
            JsonObject tank = find("tanks", "tankId", tankId);
            long now = standIn.now();
            log.addProperty("tankDeliveryLogId", UUID.randomUUID().toString());
            log.addProperty("tankId", tank.get("tankWidgetId").getAsInt());
            log.addProperty("iPlaceId", id);
            log.addProperty("name", "Descarga " + tank.get("name").getAsString());
            log.addProperty("startDate", now - 3600_000);
            log.addProperty("endDate", now);
            log.addProperty("updated", now);
            log.addProperty("volume", volume);
            log.addProperty("startVolume", tank.get("productVolume").getAsDouble());
            log.addProperty("endVolume", tank.get("productVolume").getAsDouble() + volume);
            tank.addProperty("productVolume", tank.get("productVolume").getAsDouble() + volume);
            tank.getAsJsonArray("tankDeliveries").add(log);
        }
        push("tankDelivery", log);
    }

    void changePump(int pumpId, String status, double volumeToday) {
        JsonObject pump;
        synchronized (this) {
            pump = find("pumps", "pumpId", pumpId);
            pump.addProperty("status", status);
            pump.addProperty("volumeToday", volumeToday);
            pump.addProperty("updated", standIn.now());
        }
        push("pump", pump);
    }

    void changePrice(int pricePoleId, int priceOptionId, double price) {
        JsonObject pole;
        synchronized (this) {
            pole = find("pricePoles", "pricePoleId", pricePoleId);
            for (JsonElement o : pole.getAsJsonArray("priceOptions"))
                if (o.getAsJsonObject().get("priceOptionId").getAsInt() == priceOptionId) o.getAsJsonObject().addProperty("price", price);
            pole.addProperty("updated", standIn.now());
        }
        push("pricePole", pole);
    }

    private void historic(HttpExchange ex, String elementId) throws IOException {
        if (!elements.containsKey(elementId)) { StandIn.json(ex, 404, "{}"); return; }
        synchronized (this) { StandIn.json(ex, 200, history.has(elementId) ? history.get(elementId).toString() : "[]"); }
    }

    /** Holds the SSE stream open; events are written by push(), a comment line keeps it alive. */
    private void events(HttpExchange ex, String uuid) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        sse.put(out, uuid);
        try {
            while (!stopped && write(out, ": keep-alive\n\n")) Thread.sleep(2000);
        } catch (InterruptedException ignored) {
        } finally {
            sse.remove(out);
        }
    }

    private void push(String event, JsonObject payload) {
        String text;
        synchronized (this) { text = "event: " + event + "\ndata: " + payload + "\n\n"; }
        for (Map.Entry<OutputStream, String> out : sse.entrySet()) write(out.getKey(), as(text, out.getValue()));
    }

    private boolean write(OutputStream out, String text) {
        synchronized (out) {
            try {
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                sse.remove(out);
                return false;
            }
        }
    }

    /** /StreamSvr: a JPEG for preview=yes or a type 2 camera, else an MJPEG stream of generated frames. */
    private void camera(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!jwts.containsKey(String.valueOf(q.get("t")))) { StandIn.json(ex, 401, "{\"error\":\"auth_error_renew_jwt\"}"); return; }
        JsonObject camera = camera(String.valueOf(q.get("id")));
        if (camera == null) { StandIn.json(ex, 404, "{}"); return; }
        int seed = (id + camera.get("cameraId")).hashCode();
        if ("yes".equals(q.get("preview")) || camera.get("type").getAsInt() != 1) {
            StandIn.send(ex, 200, "image/jpeg", image(320, 240, seed, (int) (System.currentTimeMillis() / 1000), "jpg"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        try {
            for (int frame = 0; !stopped; frame++) {
                byte[] jpeg = image(320, 240, seed, frame, "jpg");
                out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(jpeg);
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(500);
            }
        } catch (IOException | InterruptedException ignored) {
            // the viewer went away
        }
    }

    /** A plain generated picture: a colour from the seed and a bar that moves with the frame number. */
    static byte[] image(int w, int h, int seed, int frame, String format) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((seed & 0xffff) / 65535f, 0.55f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.setColor(Color.DARK_GRAY);
        g.fillRect((frame * 16) % w, h - h / 8, w / 8, h / 8);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, format, bytes);
        return bytes.toByteArray();
    }
}
