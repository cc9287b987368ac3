// Stand-in for PubNub's network (not the real service): a small local HTTP server speaking the REST
// calls the served pubnub-gson client makes for the app (publish, long-poll subscribe with presence,
// history v2 and v3, here-now, presence state, heartbeat/leave, channel metadata and its objects events). Messages are kept
// in memory per channel, so what one client publishes reaches every client subscribed to it.
// start() sets the system property "noice.pubnub.origin" that PubNubController reads.
package noice.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class PubNubServer {

    /** The property PubNubController reads: "host:port" of this server (plain http). */
    public static final String ORIGIN_PROPERTY = "noice.pubnub.origin";
    /** How long a subscribe call waits for news before answering empty. */
    static long pollMillis = 10_000;

    private static PubNubServer running;

    private final HttpServer http;
    /** channel -> messages in publish order (each {"tt","uuid","payload","type"}). */
    private final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();
    /** channel -> uuid -> presence state (an object, possibly empty). */
    private final Map<String, Map<String, JsonObject>> present = new LinkedHashMap<>();
    /** channel -> metadata set by the back end or tests. */
    private final Map<String, JsonObject> metadata = new LinkedHashMap<>();
    /** channel -> the metadata the back end answers for a channel it never set (null: none). */
    private volatile Function<String, JsonObject> unset = channel -> null;
    private long lastTimetoken;

    private PubNubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts one server (on a free port) and sets the origin property; later calls return it. There is one for each
     *  class loader (each Robolectric sandbox) but one property for the process, so a later call points it back here. */
    public static synchronized PubNubServer start() {
        if (running != null) {
            System.setProperty(ORIGIN_PROPERTY, running.origin());
            return running;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            PubNubServer s = new PubNubServer(http);
            http.createContext("/", s::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "pubnub-stub");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            System.setProperty(ORIGIN_PROPERTY, "127.0.0.1:" + http.getAddress().getPort());
            running = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("pubnub stand-in failed to start", e);
        }
    }

    public String origin() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** Publishes from the server side (e.g. the back end announcing a role change); returns the timetoken. */
    public synchronized long publish(String channel, String uuid, JsonElement payload) {
        return append(channel, uuid, payload, 0);
    }

    /** Sets a channel's metadata ({"custom": {...}}) and tells the channel's subscribers, as PubNub's objects events do. */
    public synchronized void setChannelMetadata(String channel, JsonObject data) {
        metadata.put(channel, data);
        JsonObject event = new JsonObject();
        event.addProperty("source", "objects");
        event.addProperty("version", "2.0");
        event.addProperty("event", "set");
        event.addProperty("type", "channel");
        JsonObject d = data.deepCopy();
        d.addProperty("id", channel);
        event.add("data", d);
        append(channel, "live-api", event, 2);
    }

    /** Drops the channel metadata and messages a back end set: the next back end (a test's) starts with its rooms and their channels as its data has them, [unset] answering the channels it never set. */
    public synchronized void clearChannels(Function<String, JsonObject> unset) {
        metadata.clear();
        messages.clear();
        this.unset = unset;
    }

    /** A channel without metadata takes the back end's, asked outside this server's lock: the back end sets metadata while holding its data. */
    private void fillMetadata(String channel) {
        JsonObject data = unset.apply(channel);
        if (data != null) synchronized (this) { metadata.putIfAbsent(channel, data); }
    }

    /** The uuids present in a channel. */
    public synchronized List<String> occupants(String channel) {
        return new ArrayList<>(present.getOrDefault(channel, Map.of()).keySet());
    }

    // ---------------------------------------------------------------- store

    private long nextTimetoken() {
        long tt = System.currentTimeMillis() * 10_000L;
        lastTimetoken = Math.max(tt, lastTimetoken + 1);
        return lastTimetoken;
    }

    private long append(String channel, String uuid, JsonElement payload, int type) {
        JsonObject m = new JsonObject();
        long tt = nextTimetoken();
        m.addProperty("tt", tt);
        m.addProperty("uuid", uuid);
        m.add("payload", payload == null ? JsonNull.INSTANCE : payload);
        m.addProperty("type", type);
        messages.computeIfAbsent(channel, k -> new ArrayList<>()).add(m);
        notifyAll();
        return tt;
    }

    private void presenceEvent(String channel, String action, String uuid, JsonObject state) {
        JsonObject e = new JsonObject();
        e.addProperty("action", action);
        e.addProperty("uuid", uuid);
        e.addProperty("timestamp", System.currentTimeMillis() / 1000);
        e.addProperty("occupancy", present.getOrDefault(channel, Map.of()).size());
        if (state != null) e.add("data", state);
        append(channel + "-pnpres", uuid, e, 0);
    }

    private void join(String channel, String uuid, JsonObject state) {
        Map<String, JsonObject> who = present.computeIfAbsent(channel, k -> new LinkedHashMap<>());
        boolean isNew = !who.containsKey(uuid);
        if (state != null || isNew) who.put(uuid, state != null ? state : who.getOrDefault(uuid, new JsonObject()));
        if (isNew) presenceEvent(channel, "join", uuid, null);
    }

    private void leave(String channel, String uuid) {
        Map<String, JsonObject> who = present.get(channel);
        if (who != null && who.remove(uuid) != null) presenceEvent(channel, "leave", uuid, null);
    }

    // ---------------------------------------------------------------- endpoints

    private Object subscribe(String subKey, List<String> channels, Map<String, String> q) throws InterruptedException {
        // The subscribe key is echoed back without any check, where PubNub rejects unknown keys.
        // Channel groups and a filter expression in the query are ignored, so only the listed
        // channels are polled and every message in them is delivered.
        String uuid = q.getOrDefault("uuid", "");
        long since = parseLong(q.get("tt"), 0);
        JsonObject states = q.containsKey("state") ? JsonParser.parseString(q.get("state")).getAsJsonObject() : new JsonObject();
        for (String ch : channels) {
            if (!ch.endsWith("-pnpres")) join(ch, uuid, states.has(ch) ? states.getAsJsonObject(ch) : null);
        }
        if (since == 0) return subscribeEnvelope(nextTimetoken(), new JsonArray());
        long deadline = System.currentTimeMillis() + pollMillis;
        while (true) {
            JsonArray out = new JsonArray();
            long newest = since;
            for (String ch : channels) {
                for (JsonObject m : messages.getOrDefault(ch, List.of())) {
                    long tt = m.get("tt").getAsLong();
                    if (tt <= since) continue;
                    newest = Math.max(newest, tt);
                    JsonObject sm = new JsonObject();
                    sm.addProperty("a", "1");
                    sm.addProperty("b", ch);
                    sm.addProperty("c", ch);
                    sm.add("d", m.get("payload"));
                    sm.addProperty("e", m.get("type").getAsInt());
                    sm.addProperty("f", 0);
                    sm.add("i", m.get("uuid"));
                    sm.addProperty("k", subKey);
                    JsonObject p = new JsonObject();
                    p.addProperty("t", String.valueOf(tt));
                    p.addProperty("r", 1);
                    sm.add("p", p);
                    out.add(sm);
                }
            }
            long left = deadline - System.currentTimeMillis();
            if (out.size() > 0 || left <= 0) return subscribeEnvelope(out.size() > 0 ? newest : since, out);
            wait(left);
        }
    }

    private static JsonObject subscribeEnvelope(long tt, JsonArray msgs) {
        JsonObject t = new JsonObject();
        t.addProperty("t", String.valueOf(tt));
        t.addProperty("r", 1);
        JsonObject o = new JsonObject();
        o.add("t", t);
        o.add("m", msgs);
        return o;
    }

    /** The stored messages of a channel in [end, start), oldest first, at most max of the newest. */
    private List<JsonObject> range(String channel, Map<String, String> q, int max, boolean endInclusive) {
        long start = parseLong(q.get("start"), Long.MAX_VALUE);
        long end = parseLong(q.get("end"), 0);
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject m : messages.getOrDefault(channel, List.of())) {
            long tt = m.get("tt").getAsLong();
            if (tt < start && (endInclusive ? tt >= end : tt > end)) in.add(m);
        }
        return in.size() > max ? in.subList(in.size() - max, in.size()) : in;
    }

    private Object historyV2(String channel, Map<String, String> q) {
        List<JsonObject> in = range(channel, q, (int) parseLong(q.get("count"), 100), true);
        boolean withTt = "true".equals(q.get("include_token")) || "true".equals(q.get("include_meta"));
        JsonArray items = new JsonArray();
        for (JsonObject m : in) {
            if (withTt) {
                JsonObject item = new JsonObject();
                item.add("message", m.get("payload"));
                item.add("timetoken", m.get("tt"));
                items.add(item);
            } else {
                items.add(m.get("payload"));
            }
        }
        JsonArray out = new JsonArray();
        out.add(items);
        out.add(in.isEmpty() ? 0 : in.get(0).get("tt").getAsLong());
        out.add(in.isEmpty() ? 0 : in.get(in.size() - 1).get("tt").getAsLong());
        return out;
    }

    private Object historyV3(List<String> channels, Map<String, String> q, boolean withActions) {
        JsonObject byChannel = new JsonObject();
        for (String ch : channels) {
            JsonArray items = new JsonArray();
            for (JsonObject m : range(ch, q, (int) parseLong(q.get("max"), withActions ? 25 : 100), true)) {
                JsonObject item = new JsonObject();
                item.add("message", m.get("payload"));
                item.addProperty("timetoken", m.get("tt").getAsString());
                item.add("uuid", m.get("uuid"));
                item.addProperty("meta", "");
                if (withActions) item.add("actions", new JsonObject());
                items.add(item);
            }
            byChannel.add(ch, items);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("error", false);
        o.addProperty("error_message", "");
        o.add("channels", byChannel);
        return o;
    }

    private Object hereNow(List<String> channels, Map<String, String> q) {
        boolean withState = "1".equals(q.get("state"));
        boolean withUuids = !"1".equals(q.get("disable_uuids"));
        if (channels.size() == 1) {
            JsonObject o = envelope(null);
            fillOccupants(o, channels.get(0), withUuids, withState);
            return o;
        }
        JsonObject chans = new JsonObject();
        int total = 0;
        for (String ch : channels) {
            JsonObject c = new JsonObject();
            total += fillOccupants(c, ch, withUuids, withState);
            chans.add(ch, c);
        }
        JsonObject payload = new JsonObject();
        payload.add("channels", chans);
        payload.addProperty("total_channels", channels.size());
        payload.addProperty("total_occupancy", total);
        return envelope(payload);
    }

    private int fillOccupants(JsonObject into, String channel, boolean withUuids, boolean withState) {
        Map<String, JsonObject> who = present.getOrDefault(channel, Map.of());
        into.addProperty("occupancy", who.size());
        if (withUuids) {
            JsonArray uuids = new JsonArray();
            for (Map.Entry<String, JsonObject> e : who.entrySet()) {
                if (withState) {
                    JsonObject u = new JsonObject();
                    u.addProperty("uuid", e.getKey());
                    u.add("state", e.getValue());
                    uuids.add(u);
                } else {
                    uuids.add(e.getKey());
                }
            }
            into.add("uuids", uuids);
        }
        return who.size();
    }

    private static JsonObject envelope(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "OK");
        o.addProperty("service", "Presence");
        if (payload != null) o.add("payload", payload);
        return o;
    }

    // ---------------------------------------------------------------- http

    private synchronized Object route(String method, List<String> p, Map<String, String> q, String body) throws InterruptedException {
        // publish/{pubKey}/{subKey}/0/{channel}/0[/{message}]
        if (p.size() >= 6 && p.get(0).equals("publish")) {
            // The store and meta parameters of a publish are ignored: every message is kept for
            // history, where PubNub skips storage when store=0 is sent.
            JsonElement msg = JsonParser.parseString(p.size() > 6 ? p.get(6) : body);
            long tt = append(p.get(4), q.getOrDefault("uuid", ""), msg, 0);
            return arr(1, "Sent", String.valueOf(tt));
        }
        // signal/{pubKey}/{subKey}/0/{channel}/0/{message}
        if (p.size() == 7 && p.get(0).equals("signal")) {
            // Signals go into the same per-channel list as messages, so the history calls below
            // return them too, unlike PubNub, which does not keep signals in history.
            long tt = append(p.get(4), q.getOrDefault("uuid", ""), JsonParser.parseString(p.get(6)), 1);
            return arr(1, "Sent", String.valueOf(tt));
        }
        if (p.size() == 5 && p.get(0).equals("v2") && p.get(1).equals("subscribe")) {
            return subscribe(p.get(2), split(p.get(3)), q);
        }
        if (p.size() == 6 && p.get(1).equals("history") && p.get(0).equals("v2")) {
            return historyV2(p.get(5), q);
        }
        if (p.size() == 6 && p.get(0).equals("v3") && (p.get(1).equals("history") || p.get(1).equals("history-with-actions"))) {
            return historyV3(split(p.get(5)), q, p.get(1).equals("history-with-actions"));
        }
        if (p.size() >= 4 && p.get(0).equals("v2") && p.get(1).equals("presence")) {
            String uuid = q.getOrDefault("uuid", "");
            if (p.size() == 4) return hereNow(new ArrayList<>(present.keySet()), q);
            List<String> channels = split(p.get(5));
            if (p.size() == 6) return hereNow(channels, q);
            if (p.get(6).equals("heartbeat")) {
                JsonObject states = q.containsKey("state") ? JsonParser.parseString(q.get("state")).getAsJsonObject() : new JsonObject();
                for (String ch : channels) join(ch, uuid, states.has(ch) ? states.getAsJsonObject(ch) : null);
                return envelope(null);
            }
            if (p.get(6).equals("leave")) {
                for (String ch : channels) leave(ch, uuid);
                return envelope(null);
            }
            if (p.get(6).equals("uuid") && p.size() == 9 && p.get(8).equals("data")) {
                JsonObject state = JsonParser.parseString(q.getOrDefault("state", "{}")).getAsJsonObject();
                for (String ch : channels) {
                    present.computeIfAbsent(ch, k -> new LinkedHashMap<>()).put(p.get(7), state);
                    presenceEvent(ch, "state-change", p.get(7), state);
                }
                return envelope(state);
            }
            if (p.get(6).equals("uuid") && p.size() == 8) {
                if (channels.size() == 1) {
                    JsonObject st = present.getOrDefault(channels.get(0), Map.of()).getOrDefault(p.get(7), new JsonObject());
                    JsonObject o = envelope(st);
                    o.addProperty("uuid", p.get(7));
                    o.addProperty("channel", channels.get(0));
                    return o;
                }
                JsonObject chans = new JsonObject();
                for (String ch : channels) chans.add(ch, present.getOrDefault(ch, Map.of()).getOrDefault(p.get(7), new JsonObject()));
                JsonObject payload = new JsonObject();
                payload.add("channels", chans);
                return envelope(payload);
            }
        }
        // v2/objects/{subKey}/channels/{channel}
        if (p.size() == 5 && p.get(1).equals("objects") && p.get(3).equals("channels")) {
            JsonObject data = metadata.get(p.get(4));
            if (data == null) throw new IllegalArgumentException("404 no metadata for " + p.get(4));
            data = data.deepCopy();
            data.addProperty("id", p.get(4));
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.add("data", data);
            return o;
        }
        if (p.size() >= 1 && p.get(0).equals("time")) return arr(nextTimetoken());
        throw new IllegalArgumentException("404 no route " + method + " /" + String.join("/", p));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            List<String> path = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) path.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            if (path.size() == 5 && path.get(1).equals("objects") && path.get(3).equals("channels")) fillMetadata(path.get(4));
            out = StubServer.GSON.toJson(route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body));
        } catch (IllegalArgumentException e) {
            status = e.getMessage() != null && e.getMessage().startsWith("404") ? 404 : 400;
            out = "{\"status\":" + status + ",\"error\":true,\"message\":" + StubServer.GSON.toJson(String.valueOf(e.getMessage())) + "}";
        } catch (Exception e) {
            status = 500;
            out = "{\"status\":500,\"error\":true,\"message\":" + StubServer.GSON.toJson(String.valueOf(e)) + "}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        } catch (IOException closed) {
            // the client gave up a long poll (unsubscribe, reconnect)
        }
    }

    private static JsonArray arr(Object... items) {
        return StubServer.GSON.toJsonTree(Arrays.asList(items)).getAsJsonArray();
    }

    private static List<String> split(String channels) {
        List<String> out = new ArrayList<>();
        for (String c : channels.split(",")) if (!c.isEmpty() && !c.equals(",")) out.add(c);
        return out;
    }

    private static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            q.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
