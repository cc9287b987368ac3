// Stand-in of the app's REST back end (not the real service): the endpoints the home screen calls
// besides segments and banners (StartRoutes): notifications and their badge, notification types,
// the user-action (community) counts and actions, a segment's "see all" page, and the rate-app
// check. Every answer is computed from StubData.
package noice.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import noice.stub.StubServer.HttpError;
import noice.stub.StubServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static noice.stub.StubData.str;
import static noice.stub.StubServer.ok;

public final class DataRoutes {

    private DataRoutes() {
    }

    public static void register(StubServer s) {
        // notification-api
        s.route("GET", "/notification-api/v1/user-notification/me", DataRoutes::notifications);
        s.route("GET", "/notification-api/v1/notification-type", req -> ok(req.data().all("notificationTypes")));
        // community-api: counts and the caller's own actions on one entity
        s.route("GET", "/community-api/v1/user-action", req ->
                ok(community(req.data(), req.user(), req.query("entityId"), req.query("entityType"))));
        s.route("POST", "/community-api/v1/user-action", DataRoutes::performAction);
        // segment-api: "see all" of one segment, page counted from 1
        s.route("GET", "/segment-api/segment/{id}", DataRoutes::segmentItems);
        // content-playback-api: ask for a rating once the user has listened to two episodes (CoreRoutes'
        // listening events) and has not rated yet
        s.route("GET", "/content-playback-api/shouldReviewApp", req -> {
            JsonObject user = req.requireUser();
            boolean reviewed = user.has("reviewed") && user.get("reviewed").getAsBoolean();
            java.util.Set<String> listened = new java.util.HashSet<>();
            for (JsonObject e : req.data().where("listeningEvents", "owner", str(user, "id"))) listened.add(str(e, "contentId"));
            JsonObject o = new JsonObject();
            o.addProperty("reviewApp", !reviewed && listened.size() >= 2);
            o.addProperty("reviewed", reviewed);
            return ok(o);
        });
    }

    // ---------------------------------------------------------------- notifications

    /** The user's own notifications and those sent to everyone (no userId) but not hidden by a delete, newest first; isRead=false filters. */
    static Object notifications(Request req) {
        JsonObject user = req.requireUser();
        String uid = str(user, "id");
        JsonArray read = user.has("readNotifications") ? user.getAsJsonArray("readNotifications") : new JsonArray();
        JsonArray hidden = user.has("deletedNotifications") ? user.getAsJsonArray("deletedNotifications") : new JsonArray();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : req.data().list("notifications")) {
            String to = str(n, "userId");
            if (to != null && !to.equals(uid) || hidden.contains(n.get("id"))) continue;
            boolean isRead = read.contains(n.get("id"));
            if ("false".equals(req.query("isRead")) && isRead) continue;
            JsonObject v = new JsonObject();
            v.addProperty("userId", uid);
            v.add("notificationId", n.get("id"));
            v.addProperty("isRead", isRead);
            v.add("data", n.get("data"));
            v.add("createdAt", n.get("createdAt"));
            v.addProperty("isSelected", false);
            mine.add(v);
        }
        mine.sort(Comparator.comparing((JsonObject o) -> str(o, "createdAt")).reversed());
        int limit = Math.max(1, req.queryInt("limit", 10));
        int page = Math.max(1, req.queryInt("page", 1));
        List<JsonElement> all = new ArrayList<>(mine);
        return StubServer.page(all, (page - 1) * limit, limit);
    }

    // ---------------------------------------------------------------- community

    /** The Community model of an entity: aggregations counted from follows, actions, comments and listening events. */
    static JsonObject community(StubData data, JsonObject user, String entityId, String entityType) {
        if (entityId == null) throw new HttpError(400, "entityId is required");
        JsonObject agg = new JsonObject();
        agg.addProperty("followers", data.where("follows", "entityId", entityId).size());
        agg.addProperty("followees", "user".equals(entityType) ? data.where("follows", "userId", entityId).size() : 0);
        agg.addProperty("likes", count(data, entityId, "like"));
        agg.addProperty("dislikes", count(data, entityId, "dislike"));
        agg.addProperty("comments", data.where("comments", "entityId", entityId).size());
        agg.addProperty("listens", data.where("listeningEvents", "contentId", entityId).size());
        JsonArray mine = new JsonArray();
        if (user != null) {
            String uid = str(user, "id");
            for (JsonObject f : data.where("follows", "entityId", entityId)) {
                if (uid.equals(str(f, "userId"))) mine.add(action("follow", 1, f));
            }
            for (JsonObject a : data.where("actions", "entityId", entityId)) {
                if (uid.equals(str(a, "userId"))) mine.add(action(str(a, "action"), a.get("actionValue").getAsDouble(), a));
            }
        }
        JsonObject c = new JsonObject();
        c.add("aggregations", agg);
        c.addProperty("entityId", entityId);
        if (user != null) c.add("userId", user.get("id"));
        c.add("userActions", mine);
        c.addProperty("isReported", false);
        c.addProperty("parentId", "");
        c.addProperty("reminderOptIn", false);
        return c;
    }

    private static int count(StubData data, String entityId, String action) {
        int n = 0;
        for (JsonObject a : data.where("actions", "entityId", entityId)) {
            if (action.equals(str(a, "action")) && a.get("actionValue").getAsDouble() > 0) n++;
        }
        return n;
    }

    private static JsonObject action(String name, double value, JsonObject stored) {
        JsonObject m = new JsonObject();
        m.addProperty("action", name);
        m.addProperty("actionValue", value);
        for (String f : new String[]{"entityId", "entityType", "entitySubType", "userId", "createdAt"}) {
            if (stored.has(f)) m.add(f, stored.get(f));
        }
        return m;
    }

    /** MediaAction in: follow (actionValue 1 follows, 0 unfollows) or any other action stored per user; the new Community out. */
    static Object performAction(Request req) {
        JsonObject user = req.requireUser();
        String uid = str(user, "id");
        JsonObject body = req.json();
        String name = str(body, "action");
        String entityId = str(body, "entityId");
        if (name == null || entityId == null) throw new HttpError(400, "action and entityId are required");
        double value = body.has("actionValue") && !body.get("actionValue").isJsonNull() ? body.get("actionValue").getAsDouble() : 1;
        StubData data = req.data();
        String collection = "follow".equals(name) ? "follows" : "actions";
        for (JsonObject old : data.where(collection, "entityId", entityId)) {
            if (uid.equals(str(old, "userId")) && ("follows".equals(collection) || name.equals(str(old, "action")))) {
                data.remove(collection, str(old, "id"));
            }
        }
        if (!"follows".equals(collection) || value > 0) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", uid);
            row.addProperty("entityId", entityId);
            row.add("entityType", body.get("entityType"));
            row.add("entitySubType", body.get("entitySubType"));
            if ("actions".equals(collection)) {
                row.addProperty("action", name);
                row.addProperty("actionValue", value);
            }
            data.insert(collection, row);
        }
        return ok(community(data, user, entityId, str(body, "entityType")));
    }

    // ---------------------------------------------------------------- segments

    /** GET segment/{id}?page=1&limit=10: the segment with one page of its items. */
    /** A clip card carries its episode (with its catalog, whose title the card shows) and whether the caller already had it marked played (a markedPlayed event). */
    static void clipCard(Request req, JsonObject card, JsonObject item) {
        card.add("content", CatalogRoutes.content(req, item, true));
        JsonObject user = req.user();
        boolean played = user != null && req.data().where("listeningEvents", "owner", str(user, "id")).stream()
                .anyMatch(e -> "markedPlayed".equals(str(e, "event")) && e.has("payload")
                        && str(card, "id").equals(str(e.getAsJsonObject("payload"), "entityId")));
        JsonObject meta = new JsonObject();
        meta.addProperty("markedAsPlayed", played);
        card.add("meta", meta);
    }

    static Object segmentItems(Request req) {
        StubData data = req.data();
        JsonObject seg = data.byId("segments", req.param("id"));
        if (seg == null) throw new HttpError(404, "Segment not found");
        int limit = Math.max(1, req.queryInt("limit", 10));
        int page = Math.max(1, req.queryInt("page", 1));
        JsonArray ids = StartRoutes.segmentItemIds(req, seg);
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * limit; i < ids.size() && content.size() < limit; i++) {
            JsonObject item = data.byId(str(seg, "source"), ids.get(i).getAsString());
            if (item == null) continue;
            JsonObject card = StartRoutes.homeContent(data, str(seg, "source"), item, str(seg, "title"));
            if ("contentclip".equals(str(seg, "entityType"))) clipCard(req, card, item);
            content.add(card);
        }
        JsonObject v = new JsonObject();
        for (String f : StartRoutes.SEGMENT_FIELDS) {
            if (seg.has(f)) v.add(f, seg.get(f));
        }
        v.add("content", content);
        v.addProperty("hasMore", page * limit < ids.size());
        v.addProperty("segmentPage", page);
        JsonArray out = new JsonArray();
        out.add(v);
        return ok(out);
    }
}
