// Stand-in of the app's REST back end: the live-session endpoints of live-api (participants, the
// participant profile, Agora and PubNub tokens, PubNub keys, reactions, raise hands, invitations,
// moderation/block list, inverted participants, pinned and deleted chat), computed from StubData.
// Registering also starts the PubNub stand-in (PubNubServer) and sets its origin setting.
package noice.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pubnub.api.PubNubException;
import com.pubnub.api.vendor.Crypto;
import noice.stub.StubServer.HttpError;
import noice.stub.StubServer.Request;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static noice.stub.LiveRoomRoutes.API;
import static noice.stub.LiveRoomRoutes.room;
import static noice.stub.StubData.str;
import static noice.stub.StubServer.ok;

/**
 * Builds every answer from the records in StubData, with no call to Agora or PubNub, so the tokens
 * it hands out are plain strings made from ids ("agora-" plus the room id and user id, and "pn-"
 * plus the user id and a new id) rather than tokens signed by those services.
 */
public final class LiveSessionRoutes {

    private LiveSessionRoutes() {
    }

    /** A stable Agora uid for a user (unsigned 31-bit). */
    public static long agoraUid(String userId) {
        return (userId == null ? 0 : userId.hashCode()) & 0x7fffffffL;
    }

    public static void register(StubServer s) {
        // a room's channel no edit, pin or end announced (a seeded room's) answers as announced, from the room's data
        PubNubServer.start().clearChannels(channel -> {
            synchronized (s.data()) {
                JsonObject room = s.data().byId("rooms", channel);
                return room == null ? null : LiveRoomRoutes.metadata(room);
            }
        });
        s.route("GET", API + "room/{roomId}/participant", LiveSessionRoutes::participants);
        s.route("GET", API + "room/{roomId}/participant/{userId}", req -> {
            room(req, req.param("roomId"));
            JsonObject p = participant(req.data(), req.param("roomId"), req.param("userId"));
            JsonObject o = new JsonObject();
            o.add("user", LiveRoomRoutes.userCard(req.data(), req.param("userId")));
            o.addProperty("type", p == null ? "listener" : str(p, "type"));
            o.add("moderation", moderationOf(req.data(), req.param("roomId"), req.param("userId")));
            return ok(o);
        });
        s.route("GET", API + "room/{id}/token", LiveSessionRoutes::agoraToken);
        s.route("GET", API + "global-settings/tokens", req -> {
            JsonObject user = req.requireUser();
            JsonObject t = new JsonObject();
            t.addProperty("accessToken", "pn-" + str(user, "id") + "-" + req.data().newId());
            t.addProperty("expiresOn", Instant.now().plusSeconds(24 * 3600).toEpochMilli());
            return ok(t);
        });
        s.route("GET", API + "keys", req -> {
            req.requireUser();
            JsonObject k = new JsonObject();
            // the cipher key of the app config the stub serves
            k.addProperty("pubNubCipherKey", cipherKey(req));
            return ok(k);
        });
        s.route("POST", API + "room/{id}/reaction", req -> {
            JsonObject user = req.requireUser();
            room(req, req.param("id"));
            JsonObject r = req.json().deepCopy();
            r.addProperty("roomId", req.param("id"));
            r.addProperty("userId", str(user, "id"));
            req.data().insert("liveReactions", r);
            return ok(r);
        });
        s.route("POST", API + "room/{roomId}/raise-hands", LiveSessionRoutes::raiseHand);
        s.route("GET", API + "room/{roomId}/raise-hands", req -> {
            room(req, req.param("roomId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : req.data().where("raiseHands", "roomId", req.param("roomId"))) {
                if (!"pending".equals(str(h, "status"))) continue;
                JsonObject p = h.deepCopy();
                p.add("user", LiveRoomRoutes.userCard(req.data(), str(h, "userId")));
                out.add(p);
            }
            return pageOf(req, filter(req, out));
        });
        s.route("PUT", API + "room/{roomId}/raise-hands/{userId}", req -> {
            requireHost(req, req.param("roomId"));
            JsonObject h = raised(req.data(), req.param("roomId"), req.param("userId"));
            if (h == null) throw new HttpError(404, "No raised hand from this user");
            String status = str(req.json(), "status");
            h.addProperty("status", status);
            if ("accept".equals(status)) setType(req, req.param("userId"), "speaker");
            // the user hears the answer on her raise-hand channel, the host the requests left
            announce(req, req.param("roomId") + "_raise_hand_" + req.param("userId"), h);
            tellHost(req.data(), h);
            return ok(true);
        });
        s.route("POST", API + "v2/room/{roomId}/invitations", req -> {
            requireHost(req, req.param("roomId"));
            JsonArray ids = req.json().has("participantUserIds") ? req.json().getAsJsonArray("participantUserIds") : new JsonArray();
            for (int i = 0; i < ids.size(); i++) {
                String uid = ids.get(i).getAsString();
                JsonObject p = participant(req.data(), req.param("roomId"), uid);
                if (p == null) p = join(req.data(), req.param("roomId"), uid, "listener");
                p.addProperty("inviteStatus", "pending");
            }
            return ok(true);
        });
        s.route("PUT", API + "v2/room/{roomId}/invitations/{userId}", req -> {
            JsonObject user = req.requireUser();
            if (!str(user, "id").equals(req.param("userId"))) throw new HttpError(403, "Not your invitation");
            JsonObject p = participant(req.data(), req.param("roomId"), req.param("userId"));
            if (p == null || !"pending".equals(str(p, "inviteStatus"))) throw new HttpError(404, "No invitation");
            String status = str(req.json(), "status");
            p.addProperty("inviteStatus", status);
            if ("accepted".equals(status)) p.addProperty("type", "speaker");
            return ok(true);
        });
        s.route("POST", API + "room/{roomId}/moderation", req -> {
            requireHost(req, req.param("roomId"));
            JsonObject m = req.json().deepCopy();
            if (str(m, "participantUserId") == null) throw new HttpError(400, "participantUserId is required");
            m.remove("id");
            m.addProperty("roomId", req.param("roomId"));
            req.data().insert("moderations", m);
            applyModeration(req, m);
            announce(req, req.param("roomId") + "_moderation", m);
            return ok(m);
        });
        s.route("PUT", API + "room/{roomId}/moderation/{modId}", req -> {
            requireHost(req, req.param("roomId"));
            JsonObject m = req.data().byId("moderations", req.param("modId"));
            if (m == null || !req.param("roomId").equals(str(m, "roomId"))) throw new HttpError(404, "Moderation not found");
            if (req.json().has("status")) m.add("status", req.json().get("status"));
            applyModeration(req, m);
            announce(req, req.param("roomId") + "_moderation", m);
            return ok(m);
        });
        s.route("GET", API + "room/{roomId}/moderation", req -> {
            room(req, req.param("roomId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : req.data().where("moderations", "roomId", req.param("roomId"))) {
                if (req.query("status") != null && !req.query("status").equals(str(m, "status"))) continue;
                JsonObject v = new JsonObject();
                v.add("id", m.get("id"));
                v.add("user", LiveRoomRoutes.userCard(req.data(), str(m, "participantUserId")));
                out.add(v);
            }
            return pageOf(req, out);
        });
        s.route("GET", API + "inverted-room-participant/{userId}", req -> {
            // a user in no room: an answer without data (the app then joins)
            return ok(req.data().byId("invertedParticipants", req.param("userId")));
        });
        s.route("PUT", API + "inverted-room-participant/{userId}", req -> {
            req.data().remove("invertedParticipants", req.param("userId"));
            JsonObject i = req.json().deepCopy();
            i.addProperty("id", req.param("userId"));
            req.data().insert("invertedParticipants", i);
            return ok(true);
        });
        s.route("DELETE", API + "inverted-room-participant/{userId}",
                req -> ok(req.data().remove("invertedParticipants", req.param("userId"))));
        s.route("PUT", API + "v2/room/{id}/comment/pinned", req -> {
            requireHost(req, req.param("id"));
            JsonObject pin = req.body() == null || req.body().isEmpty() || req.body().equals("null") ? null : req.json();
            JsonObject room = room(req, req.param("id"));
            if (pin == null) room.remove("pinnedComment");
            else {
                if (!pin.has("id")) pin.addProperty("id", req.data().newId());
                room.add("pinnedComment", pin);
            }
            LiveRoomRoutes.announce(room);
            return ok(pin == null ? new JsonObject() : pin);
        });
        s.route("DELETE", API + "v2/room/{id}/comment/pinned/{pinnedId}", req -> {
            requireHost(req, req.param("id"));
            JsonObject room = room(req, req.param("id"));
            JsonObject pin = room.has("pinnedComment") && room.get("pinnedComment").isJsonObject() ? room.getAsJsonObject("pinnedComment") : null;
            if (pin == null || !req.param("pinnedId").equals(str(pin, "id"))) throw new HttpError(404, "Not the pinned comment");
            room.remove("pinnedComment");
            LiveRoomRoutes.announce(room);
            return ok(true);
        });
        s.route("PUT", API + "v2/room/{roomId}/comment/{source}/{id}", req -> {
            requireHost(req, req.param("roomId"));
            JsonObject d = req.json().deepCopy();
            d.addProperty("roomId", req.param("roomId"));
            d.addProperty("source", req.param("source"));
            d.addProperty("messageId", req.param("id"));
            req.data().insert("deletedChats", d);
            return ok(true);
        });
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject participant(StubData data, String roomId, String userId) {
        for (JsonObject p : data.where("roomParticipants", "roomId", roomId)) {
            if (userId.equals(str(p, "userId"))) return p;
        }
        return null;
    }

    static JsonObject join(StubData data, String roomId, String userId, String type) {
        JsonObject p = new JsonObject();
        p.addProperty("roomId", roomId);
        p.addProperty("userId", userId);
        p.addProperty("type", type);
        p.addProperty("status", "active");
        p.addProperty("isActive", true);
        p.addProperty("isMuted", true);
        p.addProperty("agoraUid", agoraUid(userId));
        return data.insert("roomParticipants", p);
    }

    private static JsonObject raised(StubData data, String roomId, String userId) {
        for (JsonObject h : data.where("raiseHands", "roomId", roomId)) {
            if (userId.equals(str(h, "userId"))) return h;
        }
        return null;
    }

    private static JsonObject requireHost(Request req, String roomId) {
        JsonObject user = req.requireUser();
        JsonObject room = room(req, roomId);
        JsonObject p = participant(req.data(), roomId, str(user, "id"));
        boolean host = str(user, "id").equals(str(room, "userId")) || (p != null && "host".equals(str(p, "type")));
        if (!host) throw new HttpError(403, "Only the host can do this");
        return room;
    }

    private static void setType(Request req, String userId, String type) {
        String roomId = req.param("roomId");
        JsonObject p = participant(req.data(), roomId, userId);
        if (p == null) p = join(req.data(), roomId, userId, type);
        p.addProperty("type", type);
    }

    /** Publishes [payload] on a room's PubNub channel, encrypted with the served app config's cipher key as the app's channels are. */
    private static void announce(Request req, String channel, JsonObject payload) {
        announce(req.data(), channel, payload);
    }

    static void announce(StubData data, String channel, JsonObject payload) {
        try {
            PubNubServer.start().publish(channel, "live-api", new JsonPrimitive(new Crypto(cipherKey(data), true).encrypt(payload.toString()).replaceAll("\\s", "")));
        } catch (PubNubException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chat's cipher key, as the served app config holds it. */
    private static String cipherKey(Request req) {
        return cipherKey(req.data());
    }

    private static String cipherKey(StubData data) {
        return data.doc("remoteConfig").getAsJsonObject("app_config").getAsJsonObject("live_config").get("cipherKey").getAsString();
    }

    private static JsonObject moderationOf(StubData data, String roomId, String userId) {
        JsonObject last = null;
        for (JsonObject m : data.where("moderations", "roomId", roomId)) {
            if (userId.equals(str(m, "participantUserId"))) last = m;
        }
        return last;
    }

    /** A blocked user leaves the room's participants; a demoted speaker becomes a listener. */
    private static void applyModeration(Request req, JsonObject m) {
        String uid = str(m, "participantUserId");
        JsonObject p = participant(req.data(), req.param("roomId"), uid);
        String status = String.valueOf(str(m, "status")).toLowerCase(Locale.ROOT);
        if (p == null) return;
        if (status.contains("block")) p.addProperty("status", "blocked");
        else if (status.contains("demote") || status.contains("restrict")) p.addProperty("type", "listener");
    }

    private static Object agoraToken(Request req) {
        JsonObject user = req.requireUser();
        JsonObject room = room(req, req.param("id"));
        if (!"live".equals(str(room, "status"))) throw new HttpError(400, "Room is not live");
        String uid = str(user, "id");
        JsonObject blocked = moderationOf(req.data(), str(room, "id"), uid);
        JsonObject t = new JsonObject();
        if (blocked != null && String.valueOf(str(blocked, "status")).toLowerCase(Locale.ROOT).contains("block")) {
            // no token and no seat: the app reads the moderation and turns her away
            t.add("moderation", blocked);
            return ok(t);
        }
        JsonObject p = participant(req.data(), str(room, "id"), uid);
        if (p == null) p = join(req.data(), str(room, "id"), uid, "listener");
        else if ("blocked".equals(str(p, "status"))) p.addProperty("status", "active"); // unblocked: back in the room
        t.addProperty("accessToken", "agora-" + str(room, "id") + "-" + uid);
        t.addProperty("channel", str(room, "id"));
        t.addProperty("expiresOn", Instant.now().plusSeconds(3600).toString());
        t.addProperty("userId", uid);
        t.addProperty("type", str(p, "type"));
        t.addProperty("agoraUid", p.has("agoraUid") ? p.get("agoraUid").getAsLong() : agoraUid(uid));
        t.add("moderation", blocked);
        return ok(t);
    }

    private static Object raiseHand(Request req) {
        JsonObject user = req.requireUser();
        JsonObject room = room(req, req.param("roomId"));
        if (room.has("data") && room.getAsJsonObject("data").has("isRaiseHandAllowed")
                && !room.getAsJsonObject("data").get("isRaiseHandAllowed").getAsBoolean()) {
            throw new HttpError(400, "Raising hands is off in this room");
        }
        String uid = str(req.json(), "participantUserId");
        if (uid == null) uid = str(user, "id");
        JsonObject h = raised(req.data(), str(room, "id"), uid);
        if (h == null) {
            h = new JsonObject();
            h.addProperty("roomId", str(room, "id"));
            h.addProperty("userId", uid);
            h.addProperty("type", "raisehand");
            req.data().insert("raiseHands", h);
        }
        h.addProperty("status", "pending");
        return ok(tellHost(req.data(), h));
    }

    /** The room's host hears a raised hand (with the room's pending count) on her raise-hand channel, the one her stream's start listens to and reads the history of. */
    static JsonObject tellHost(StubData data, JsonObject h) {
        JsonObject room = data.byId("rooms", str(h, "roomId"));
        JsonObject out = h.deepCopy();
        out.add("user", LiveRoomRoutes.userCard(data, str(h, "userId")));
        int total = 0;
        for (JsonObject o : data.where("raiseHands", "roomId", str(room, "id"))) if ("pending".equals(str(o, "status"))) total++;
        out.addProperty("totalRaiseHands", total);
        announce(data, str(room, "id") + "_raise_hand_" + str(room, "userId"), out);
        return out;
    }

    private static Object participants(Request req) {
        room(req, req.param("roomId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : LiveRoomRoutes.participants(req.data(), req.param("roomId"))) {
            if ("blocked".equals(str(p, "status"))) continue;
            if (req.query("type") != null && !req.query("type").equals(str(p, "type"))) continue;
            // the ids asked for (a JSON array, as the speakers' lookup sends them)
            if (req.query("userIds") != null && !req.query("userIds").contains("\"" + str(p, "userId") + "\"")) continue;
            out.add(p);
        }
        return pageOf(req, filter(req, out));
    }

    /** Keeps entries whose user's name or username contains the "q" query. */
    private static List<JsonObject> filter(Request req, List<JsonObject> in) {
        String q = req.query("q");
        if (q == null || q.isEmpty()) return in;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) {
            JsonObject u = o.getAsJsonObject("user");
            String names = (str(u, "displayName") + " " + str(u, "userName")).toLowerCase(Locale.ROOT);
            if (names.contains(q.toLowerCase(Locale.ROOT))) out.add(o);
        }
        return out;
    }

    /** page counted from 1, as the live lists ask. */
    private static Object pageOf(Request req, List<JsonObject> all) {
        int limit = Math.max(1, req.queryInt("limit", 20));
        int page = Math.max(1, req.queryInt("page", 1));
        List<com.google.gson.JsonElement> items = new ArrayList<>(all);
        return StubServer.page(items, (page - 1) * limit, limit);
    }
}
