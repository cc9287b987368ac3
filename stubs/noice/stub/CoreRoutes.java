// Stand-in of the app's REST back end, core part: the play queue the app uploads (PUT queue) and
// the listening events it posts (POST v1/content-playback; a content's pause is also its history row). Both are kept per user (or guest) in
// the stub's data, so what was sent can be read back (GET queue, GET v1/content-playback/events).
package noice.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static noice.stub.StubServer.ok;

public final class CoreRoutes {
    private CoreRoutes() {
    }

    public static void register(StubServer s) {
        s.route("PUT", "/content-playback-api/queue", CoreRoutes::putQueue);
        s.route("GET", "/content-playback-api/queue", CoreRoutes::getQueue);
        s.route("POST", "/content-playback-api/v1/content-playback", CoreRoutes::postEvents);
        s.route("GET", "/content-playback-api/v1/content-playback/events", CoreRoutes::getEvents);
    }

    /** The caller's key: the token's user, otherwise the userId the body names. */
    private static String owner(StubServer.Request req, JsonObject body) {
        JsonObject user = req.user();
        if (user != null) return StubData.str(user, "id");
        String id = body == null ? null : StubData.str(body, "userId");
        if (id == null) throw new StubServer.HttpError(401, 600, "token required");
        return id;
    }

    /** Body {userId, queueObject: {...}}: the stored queue of that user is replaced. */
    static Object putQueue(StubServer.Request req) {
        JsonObject body = req.json();
        String owner = owner(req, body);
        JsonElement queue = body.has("queueObject") ? body.get("queueObject") : body.get("queue");
        if (queue == null || !queue.isJsonObject()) throw new StubServer.HttpError(400, "queue is required");
        JsonObject row = new JsonObject();
        row.addProperty("id", owner);
        row.add("queue", queue);
        row.addProperty("updatedAt", StubData.now());
        req.data().remove("queues", owner);
        req.data().insert("queues", row);
        return ok(true);
    }

    static Object getQueue(StubServer.Request req) {
        String owner = owner(req, null);
        JsonObject row = req.data().byId("queues", owner);
        return ok(row == null ? new JsonObject() : row.get("queue"));
    }

    /** Body {events: [...]}: each event is added to the user's listening events; a pause of a content (payload entityId) is the
     *  user's history row of it (the position in seconds it stopped at), moved to the history's end. */
    static Object postEvents(StubServer.Request req) {
        JsonObject body = req.json();
        String owner = owner(req, body);
        JsonElement events = body.get("events");
        if (events == null || !events.isJsonArray()) throw new StubServer.HttpError(400, "events are required");
        int stored = 0;
        for (JsonElement e : events.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("id", req.data().newId());
            row.addProperty("owner", owner);
            row.addProperty("receivedAt", StubData.now());
            req.data().insert("listeningEvents", row);
            JsonObject payload = row.has("payload") && row.get("payload").isJsonObject() ? row.getAsJsonObject("payload") : null;
            String contentId = payload == null ? null : StubData.str(payload, "entityId");
            if ("pause".equals(StubData.str(row, "event")) && contentId != null && req.data().byId("contents", contentId) != null) {
                for (JsonObject h : req.data().where("history", "userId", owner))
                    if (contentId.equals(StubData.str(h, "contentId"))) req.data().remove("history", StubData.str(h, "id"));
                JsonObject h = new JsonObject();
                h.addProperty("userId", owner);
                h.addProperty("contentId", contentId);
                h.add("timeElapsed", payload.get("durationPlayed"));
                req.data().insert("history", h);
            }
            stored++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("stored", stored);
        return ok(o);
    }

    static Object getEvents(StubServer.Request req) {
        String owner = owner(req, null);
        JsonArray out = new JsonArray();
        for (JsonObject row : req.data().where("listeningEvents", "owner", owner)) out.add(row);
        return ok(out);
    }
}
