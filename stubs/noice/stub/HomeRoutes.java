// Stand-in of the app's REST back end, home and discovery part: search, notification read/delete
// and notification preferences, and the seed of the home and explore segments (home-seed.json) (recent searches and genre pages are in CatalogRoutes). Answers are
// computed from StubData (the seed plus what earlier requests stored).
package noice.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import noice.stub.StubServer.HttpError;
import noice.stub.StubServer.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static noice.stub.StubData.str;
import static noice.stub.StubServer.ok;

public final class HomeRoutes {

    private HomeRoutes() {
    }

    public static void register(StubServer s) {
        CatalogRoutes.mergeSeed(s.data(), "/noice/stub/home-seed.json");
        s.route("GET", "/search-api/search", HomeRoutes::search);
        s.route("PUT", "/notification-api/v1/user-notification/me", HomeRoutes::markRead);
        s.route("DELETE", "/notification-api/v1/user-notification/me", HomeRoutes::deleteNotifications);
        s.route("GET", "/notification-api/v1/notification-preference/me", req -> ok(preferenceView(req)));
        s.route("PUT", "/notification-api/v1/notification-preference/me", HomeRoutes::updatePreference);
    }

    /** Search results for q: matching genres, catalogs, contents, public playlists and users, as SearchResult items. */
    static Object search(Request req) {
        String q = req.query("q");
        if (q == null || q.isBlank()) throw new HttpError(400, "q is required");
        String needle = q.toLowerCase(Locale.ROOT);
        // filters (e.g. "user", as the comment boxes' mention search asks) limits the entity types
        String filters = req.query("filters");
        java.util.function.Predicate<String> wanted = type -> filters == null || filters.contains(type);
        List<JsonElement> out = new ArrayList<>();
        StubData data = req.data();
        if (wanted.test("genre")) for (JsonObject g : data.list("genres")) {
            if (matches(needle, g, "name")) out.add(result(g, "genre", "genre"));
        }
        if (wanted.test("catalog")) for (JsonObject c : data.list("channels")) {
            if (matches(needle, c, "title", "description")) out.add(result(c, "catalog", "catalog"));
        }
        if (wanted.test("content")) for (JsonObject c : data.list("contents")) {
            if (matches(needle, c, "title", "description")) out.add(result(c, "content", "content"));
        }
        if (wanted.test("playlist")) for (JsonObject p : data.list("playlists")) {
            if ((!p.has("isPublic") || p.get("isPublic").getAsBoolean()) && matches(needle, p, "title", "description")) out.add(result(p, "playlist", "playlist"));
        }
        if (wanted.test("user")) for (JsonObject u : data.list("users")) {
            if (matches(needle, u, "userName", "displayName")) out.add(result(publicUser(u), "user", "user"));
        }
        int limit = Math.max(1, req.queryInt("limit", 20));
        int page = Math.max(1, req.queryInt("page", 1));
        return StubServer.page(out, (page - 1) * limit, limit);
    }

    /** Marks the given notification ids (all of the user's when none given) read for this user. */
    static Object markRead(Request req) {
        JsonObject user = req.requireUser();
        JsonArray read = user.has("readNotifications") ? user.getAsJsonArray("readNotifications") : new JsonArray();
        JsonArray ids = idsOf(req, user);
        for (JsonElement id : ids) {
            if (!read.contains(id)) read.add(id);
        }
        user.add("readNotifications", read);
        return ok(null);
    }

    /** Removes the user's own notifications with the given ids; broadcast ones are hidden for the user. */
    static Object deleteNotifications(Request req) {
        JsonObject user = req.requireUser();
        String uid = str(user, "id");
        JsonArray hidden = user.has("deletedNotifications") ? user.getAsJsonArray("deletedNotifications") : new JsonArray();
        for (JsonElement id : idsOf(req, user)) {
            JsonObject n = req.data().byId("notifications", id.getAsString());
            if (n == null) continue;
            if (uid.equals(str(n, "userId"))) {
                req.data().remove("notifications", id.getAsString());
            } else if (!hidden.contains(id)) {
                hidden.add(id);
            }
        }
        user.add("deletedNotifications", hidden);
        return ok(null);
    }

    /** The user's preference per notification type: stored value, else the type's default (on). */
    static JsonArray preferences(Request req) {
        JsonObject user = req.requireUser();
        JsonObject stored = user.has("notificationPreferences") ? user.getAsJsonObject("notificationPreferences") : new JsonObject();
        JsonArray out = new JsonArray();
        for (JsonObject t : req.data().list("notificationTypes")) {
            String type = str(t, "type");
            JsonObject p = new JsonObject();
            p.addProperty("notificationType", type);
            p.addProperty("isEnabled", !stored.has(type) || stored.get(type).getAsBoolean());
            out.add(p);
        }
        return out;
    }

    /** The NotificationPreference model: {id, userId, preferences: [{notificationType, isEnabled}]}. */
    static JsonObject preferenceView(Request req) {
        JsonObject view = new JsonObject();
        String uid = str(req.requireUser(), "id");
        view.addProperty("id", "pref-" + uid);
        view.addProperty("userId", uid);
        view.add("preferences", preferences(req));
        return view;
    }

    static Object updatePreference(Request req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        String type = str(body, "notificationType");
        if (type == null || !body.has("isEnabled")) throw new HttpError(400, "notificationType and isEnabled are required");
        JsonObject stored = user.has("notificationPreferences") ? user.getAsJsonObject("notificationPreferences") : new JsonObject();
        stored.addProperty(type, body.get("isEnabled").getAsBoolean());
        user.add("notificationPreferences", stored);
        return ok(preferenceView(req));
    }

    private static JsonArray idsOf(Request req, JsonObject user) {
        String body = req.body();
        JsonObject json = body == null || body.isBlank() ? new JsonObject() : req.json();
        if (json.has("ids") && json.get("ids").isJsonArray() && json.getAsJsonArray("ids").size() > 0) {
            return json.getAsJsonArray("ids");
        }
        JsonArray all = new JsonArray();
        String uid = str(user, "id");
        for (JsonObject n : req.data().list("notifications")) {
            String to = str(n, "userId");
            if (to == null || to.equals(uid)) all.add(n.get("id"));
        }
        return all;
    }

    private static boolean matches(String needle, JsonObject o, String... fields) {
        for (String f : fields) {
            String v = str(o, f);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject p = new JsonObject();
        for (String f : new String[]{"id", "userName", "displayName", "photo", "bio", "isVerified", "role"}) {
            if (u.has(f)) p.add(f, u.get(f));
        }
        return p;
    }

    private static JsonObject result(JsonObject entity, String entityType, String field) {
        JsonObject r = new JsonObject();
        r.add("id", entity.get("id"));
        r.addProperty("entityType", entityType);
        r.add(field, entity);
        r.addProperty("isLoader", false);
        return r;
    }
}
