// Stand-in of the app's REST back end: the live-room endpoints of live-api (room details, create,
// edit, titles, configuration, reminders, end stats, cover upload) and the cards of the live tab's
// segments, computed from StubData. The live seed (live-seed.json) is merged in at registration.
package noice.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import noice.stub.StubServer.HttpError;
import noice.stub.StubServer.Request;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static noice.stub.StubData.str;
import static noice.stub.StubServer.ok;

public final class LiveRoomRoutes {

    static final String API = "/live-api/";
    private static final String[] ROOM_FIELDS = {
            "title", "description", "data", "scheduledTime", "startTime", "endTime", "status", "isActive", "type",
            "subtype", "showRecording", "pinnedComment", "ticket", "contentType"};

    private LiveRoomRoutes() {
    }

    public static void register(StubServer s) {
        seed(s.data());
        // a hand raised before (the seed's): the host's channel holds it, as the back end told her then
        for (JsonObject h : s.data().list("raiseHands")) if ("pending".equals(str(h, "status"))) LiveSessionRoutes.tellHost(s.data(), h);
        // the chat lines said before (the seed's): the room's channel holds them, encrypted as the app's clients send them
        for (JsonObject c : s.data().list("liveChats")) LiveSessionRoutes.announce(s.data(), str(c, "roomId"), c);
        s.route("GET", API + "room/{id}", req -> ok(roomView(req, room(req, req.param("id")))));
        s.route("GET", API + "recording/content/{id}/room", req -> {
            List<JsonObject> hit = req.data().where("rooms", "contentId", req.param("id"));
            if (hit.isEmpty()) throw new HttpError(404, "No room recorded as " + req.param("id"));
            return ok(roomView(req, hit.get(0)));
        });
        s.route("POST", API + "room", LiveRoomRoutes::create);
        s.route("POST", API + "v2/room", LiveRoomRoutes::create);
        s.route("PUT", API + "v2/room/{id}", LiveRoomRoutes::update);
        s.route("GET", API + "room-titles", req -> {
            List<JsonObject> titles = req.data().list("roomTitles");
            Collections.shuffle(titles);
            int limit = req.queryInt("limit", 10);
            return ok(titles.subList(0, Math.min(limit, titles.size())));
        });
        s.route("GET", API + "room-configuration", req -> {
            JsonElement page = req.data().doc("roomConfiguration").get(req.query("page"));
            return ok(page == null ? new JsonObject() : page);
        });
        s.route("POST", API + "v2/room/{roomId}/reminders", req -> {
            JsonObject user = req.requireUser();
            JsonObject room = room(req, req.param("roomId"));
            if (!"upcoming".equals(str(room, "status"))) throw new HttpError(400, "Reminders are for upcoming rooms");
            JsonObject r = reminder(req.data(), str(room, "id"), str(user, "id"));
            if (r == null) {
                r = new JsonObject();
                r.addProperty("roomId", str(room, "id"));
                r.addProperty("userId", str(user, "id"));
                r.addProperty("isActive", true);
                r.addProperty("status", "active");
                req.data().insert("liveReminders", r);
            }
            return ok(r);
        });
        s.route("DELETE", API + "v2/room/{roomId}/participants/{userId}/reminders", req -> {
            JsonObject user = req.requireUser();
            if (!str(user, "id").equals(req.param("userId"))) throw new HttpError(403, "Not your reminder");
            JsonObject r = reminder(req.data(), req.param("roomId"), req.param("userId"));
            return ok(r != null && req.data().remove("liveReminders", str(r, "id")));
        });
        s.route("GET", API + "room/{id}/stats", req -> ok(stats(req.data(), room(req, req.param("id")))));
        s.route("POST", API + "room/cover-image/upload", req -> {
            req.requireUser();
            if (req.body() == null || req.body().isEmpty()) throw new HttpError(400, "file is required");
            JsonObject upload = new JsonObject();
            upload.addProperty("bytes", req.body().length());
            req.data().insert("roomCovers", upload);
            return ok("https://assets.cdn.example/live/cover/" + str(upload, "id") + ".jpg");
        });
    }

    /** Merges live-seed.json into the store: arrays are appended, documents set when absent. */
    static void seed(StubData data) {
        try (InputStream in = LiveRoomRoutes.class.getResourceAsStream("/noice/stub/live-seed.json")) {
            if (in == null) return;
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getKey().startsWith("_")) continue;
                if (e.getValue().isJsonArray()) {
                    for (JsonElement o : e.getValue().getAsJsonArray()) {
                        String id = str(o.getAsJsonObject(), "id");
                        if (id == null || data.byId(e.getKey(), id) == null) data.all(e.getKey()).add(o.deepCopy());
                    }
                } else {
                    JsonObject doc = data.doc(e.getKey());
                    for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                        if (!doc.has(f.getKey())) doc.add(f.getKey(), f.getValue().deepCopy());
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject room(Request req, String id) {
        JsonObject room = req.data().byId("rooms", id);
        if (room == null) throw new HttpError(404, "Room not found");
        return room;
    }

    static JsonObject reminder(StubData data, String roomId, String userId) {
        for (JsonObject r : data.where("liveReminders", "roomId", roomId)) {
            if (userId.equals(str(r, "userId"))) return r;
        }
        return null;
    }

    /** A user as the live screens show them. */
    static JsonObject userCard(StubData data, String userId) {
        JsonObject u = data.byId("users", userId);
        JsonObject c = new JsonObject();
        c.addProperty("id", userId);
        if (u == null) return c;
        for (String f : new String[]{"userName", "displayName", "photo", "isVerified", "bio"}) {
            if (u.has(f)) c.add(f, u.get(f));
        }
        return c;
    }

    static List<JsonObject> participants(StubData data, String roomId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : data.where("roomParticipants", "roomId", roomId)) {
            JsonObject v = p.deepCopy();
            v.add("user", userCard(data, str(p, "userId")));
            out.add(v);
        }
        return out;
    }

    /** The LiveRoom the app reads: stored fields, participants with users, host, meta for this user. */
    static JsonObject roomView(Request req, JsonObject room) {
        StubData data = req.data();
        JsonObject v = room.deepCopy();
        JsonArray parts = new JsonArray();
        for (JsonObject p : participants(data, str(room, "id"))) {
            parts.add(p);
            if ("host".equals(str(p, "type"))) v.add("roomHost", p);
        }
        v.add("roomParticipants", parts);
        v.add("host", userCard(data, str(room, "userId")));
        if (!v.has("data")) v.add("data", new JsonObject());
        if (!v.has("contentType")) v.addProperty("contentType", "audio");
        JsonObject user = req.user();
        JsonObject meta = new JsonObject();
        JsonObject stats = stats(data, room);
        meta.addProperty("participantCount", stats.get("participants").getAsLong());
        meta.addProperty("chatCount", stats.get("chats").getAsLong());
        meta.addProperty("reactionCount", stats.get("reactions").getAsLong());
        meta.addProperty("shareCount", 0);
        meta.addProperty("reminderOptIn", user != null && reminder(data, str(room, "id"), str(user, "id")) != null);
        v.add("meta", meta);
        v.addProperty("isPriviledgedUser", user != null && str(user, "id").equals(str(room, "userId")));
        v.addProperty("isTicketPurchased", CatalogRoutes.purchased(req, str(room, "id"))); // the caller bought its ticket
        return v;
    }

    /** The card of a room in a "livestream" segment (HomeContent). */
    public static JsonObject roomCard(StubData data, JsonObject room, String segmentTitle) {
        JsonObject c = new JsonObject();
        for (String f : new String[]{"id", "title", "status", "scheduledTime", "userId", "type", "subtype", "data", "showRecording"}) {
            if (room.has(f)) c.add(f, room.get(f));
        }
        JsonObject d = room.has("data") ? room.getAsJsonObject("data") : null;
        JsonObject host = data.byId("users", str(room, "userId"));
        c.addProperty("image", d != null && d.has("coverPhotoUrl") ? str(d, "coverPhotoUrl") : str(host, "photo"));
        c.addProperty("subTitle", host == null ? "" : str(host, "displayName"));
        c.addProperty("entityType", "livestream");
        c.addProperty("entitySubType", str(room, "contentType") == null ? "audio" : str(room, "contentType"));
        c.addProperty("isLive", "live".equals(str(room, "status")));
        c.addProperty("segmentTitle", segmentTitle);
        JsonArray parts = new JsonArray();
        for (JsonObject p : participants(data, str(room, "id"))) parts.add(p);
        c.add("roomParticipants", parts);
        JsonObject meta = new JsonObject(); // the card's listener count, as the room's own meta has it
        meta.addProperty("participantCount", stats(data, room).get("participants").getAsLong());
        c.add("meta", meta);
        return c;
    }

    /** End stats: participants who joined, chats and reactions stored for the room, and its length in seconds. */
    static JsonObject stats(StubData data, JsonObject room) {
        String id = str(room, "id");
        JsonObject s = new JsonObject();
        s.addProperty("participants", data.where("roomParticipants", "roomId", id).size());
        s.addProperty("chats", data.where("liveChats", "roomId", id).size());
        s.addProperty("reactions", data.where("liveReactions", "roomId", id).size());
        s.addProperty("shares", data.where("liveShares", "roomId", id).size());
        long duration = 0;
        try {
            Instant start = Instant.parse(str(room, "startTime"));
            Instant end = str(room, "endTime") == null || str(room, "endTime").isEmpty() ? Instant.now() : Instant.parse(str(room, "endTime"));
            duration = Math.max(0, Duration.between(start, end).getSeconds());
        } catch (RuntimeException notStarted) {
            // scheduled rooms have no start yet
        }
        s.addProperty("duration", duration);
        return s;
    }

    private static Object create(Request req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        String title = str(body, "title");
        if (title == null || title.trim().isEmpty()) throw new HttpError(400, "title is required");
        JsonObject room = new JsonObject();
        for (String f : ROOM_FIELDS) {
            if (body.has(f) && !body.get(f).isJsonNull()) room.add(f, body.get(f));
        }
        // a scheduled room comes with status "upcoming" and its start time (or a scheduledTime)
        String scheduled = str(body, "scheduledTime");
        if ((scheduled == null || scheduled.isEmpty()) && "upcoming".equals(str(body, "status"))) scheduled = str(body, "startTime");
        boolean later = scheduled != null && !scheduled.isEmpty();
        if (later) room.addProperty("scheduledTime", scheduled);
        room.addProperty("status", later ? "upcoming" : "live");
        room.addProperty("isActive", !later);
        if (!later) room.addProperty("startTime", StubData.now());
        room.addProperty("userId", str(user, "id"));
        if (!room.has("type")) room.addProperty("type", "public");
        if (!room.has("data")) room.add("data", new JsonObject());
        req.data().insert("rooms", room);
        JsonObject host = new JsonObject();
        host.addProperty("roomId", str(room, "id"));
        host.addProperty("userId", str(user, "id"));
        host.addProperty("type", "host");
        host.addProperty("status", "active");
        host.addProperty("isActive", true);
        host.addProperty("isMuted", true);
        host.addProperty("agoraUid", LiveSessionRoutes.agoraUid(str(user, "id")));
        req.data().insert("roomParticipants", host);
        if (body.has("roomParticipants") && body.get("roomParticipants").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("roomParticipants")) {
                String uid = str(e.getAsJsonObject(), "userId");
                if (uid == null || uid.equals(str(user, "id"))) continue;
                JsonObject p = new JsonObject();
                p.addProperty("roomId", str(room, "id"));
                p.addProperty("userId", uid);
                p.addProperty("type", "speaker");
                p.addProperty("status", "invited");
                p.addProperty("inviteStatus", "pending");
                p.addProperty("agoraUid", LiveSessionRoutes.agoraUid(uid));
                req.data().insert("roomParticipants", p);
            }
        }
        addToLiveTab(req.data(), room);
        return ok(roomView(req, room));
    }

    /** A new room shows in the live tab's first segment that matches its status. */
    private static void addToLiveTab(StubData data, JsonObject room) {
        String want = "live".equals(str(room, "status")) ? "seg-live-now" : "seg-live-soon";
        JsonObject seg = data.byId("segments", want);
        if (seg != null) seg.getAsJsonArray("itemIds").add(str(room, "id"));
    }

    private static Object update(Request req) {
        JsonObject user = req.requireUser();
        JsonObject room = room(req, req.param("id"));
        if (!str(user, "id").equals(str(room, "userId"))) throw new HttpError(403, "Only the host can edit the room");
        JsonObject body = req.json();
        String before = str(room, "status");
        for (String f : ROOM_FIELDS) {
            if (body.has(f) && !body.get(f).isJsonNull()) room.add(f, body.get(f));
        }
        String after = str(room, "status");
        if ("ended".equals(after) && !"ended".equals(before)) {
            room.addProperty("isActive", false);
            room.addProperty("endTime", StubData.now());
            for (JsonObject seg : req.data().where("segments", "page", "livestream")) {
                JsonArray ids = seg.getAsJsonArray("itemIds");
                for (int i = ids.size() - 1; i >= 0; i--) if (ids.get(i).getAsString().equals(str(room, "id"))) ids.remove(i);
            }
        } else if ("live".equals(after) && "upcoming".equals(before)) {
            room.addProperty("isActive", true);
            room.addProperty("startTime", StubData.now());
        }
        room.addProperty("updatedAt", StubData.now());
        announce(room);
        return ok(true);
    }

    /**
     * The room's clients hear its edits, its pinned comment and its end from its channel's metadata, as the app's
     * LiveRoomLoader reads it: status, the time (uts) and the details (title, description, data, pinnedComment) as a
     * JSON string, PubNub's custom fields being flat.
     */
    static void announce(JsonObject room) {
        PubNubServer.start().setChannelMetadata(str(room, "id"), metadata(room));
    }

    /** The metadata announce sets on a room's channel (a room never announced answers with it, as LiveSessionRoutes tells PubNubServer). */
    static JsonObject metadata(JsonObject room) {
        JsonObject details = new JsonObject();
        for (String f : new String[]{"title", "description", "data", "pinnedComment"}) if (room.has(f)) details.add(f, room.get(f));
        JsonObject custom = new JsonObject();
        custom.addProperty("status", str(room, "status"));
        custom.addProperty("uts", System.currentTimeMillis());
        custom.addProperty("details", details.toString());
        JsonObject meta = new JsonObject();
        meta.add("custom", custom);
        return meta;
    }
}
