// Stand-in of the app's REST back end: the catalog part's endpoints (catalog-api channels and
// contents, community-api likes/follows/comments/shares/reports and a user's activity, playlist-api, user-history-api).
// Every answer is computed from StubData: a follow is counted, a comment posted is listed, a
// content added to a playlist is in it, a bought content (MoneyRoutes' "purchases") is unlocked.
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static noice.stub.StubData.str;
import static noice.stub.StubServer.ok;
import static noice.stub.StubServer.page;

public final class CatalogRoutes {

    private CatalogRoutes() {
    }

    public static void register(StubServer s) {
        mergeSeed(s.data(), "/noice/stub/catalog-seed.json");
        // catalog-api
        s.route("GET", "/catalog-api/catalog/{catalogId}", req -> ok(channel(req, need(req, "channels", req.param("catalogId")), true)));
        s.route("GET", "/catalog-api/catalog-user/{userId}", req -> channels(req, "userId", req.param("userId")));
        s.route("GET", "/catalog-api/catalog/genre/{id}", req -> channels(req, "genreIds", req.param("id")));
        s.route("GET", "/catalog-api/genre/{id}", req -> ok(need(req, "genres", req.param("id"))));
        s.route("GET", "/catalog-api/content", CatalogRoutes::contents);
        s.route("GET", "/catalog-api/content/{id}", req -> ok(content(req, need(req, "contents", req.param("id")), true)));
        s.route("GET", "/catalog-api/content/{id}/qualities", req -> {
            need(req, "contents", req.param("id"));
            JsonArray out = new JsonArray();
            for (JsonObject q : req.data().list("qualities")) {
                JsonObject v = new JsonObject();
                v.addProperty("resolution", q.get("height").getAsInt() + "p");
                v.addProperty("quality", str(q, "label"));
                v.addProperty("isDefault", out.size() == 0);
                v.addProperty("minBitrate", 0);
                v.addProperty("maxBitrate", q.get("bitrate").getAsInt());
                out.add(v);
            }
            return ok(out);
        });
        s.route("GET", "/catalog-api/catalog/radio/live", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : req.data().where("channels", "type", "radio")) out.add(channel(req, c, true));
            return ok(out);
        });
        // community-api
        // GET/POST v1/user-action (counts, follow, like) are DataRoutes'; they keep "follows" and "actions"
        s.route("GET", "/community-api/v1/user-actions/collection", CatalogRoutes::collection);
        s.route("POST", "/community-api/v1/user-action/share", CatalogRoutes::share);
        s.route("GET", "/community-api/v1/user-action/activity", CatalogRoutes::activities);
        s.route("GET", "/community-api/v1/post/{id}", CatalogRoutes::comments);
        s.route("GET", "/community-api/v1/post", req -> ok(comment(req, need(req, "comments", req.query("id")))));
        s.route("POST", "/community-api/v1/post", CatalogRoutes::postComment);
        s.route("DELETE", "/community-api/v1/post/{id}", req -> {
            JsonObject c = need(req, "comments", req.param("id"));
            if (!Objects.equals(str(c, "userId"), str(req.requireUser(), "id"))) throw new HttpError(403, "Not the author");
            req.data().remove("comments", str(c, "id"));
            for (JsonObject r : req.data().where("comments", "parentId", str(c, "id"))) req.data().remove("comments", str(r, "id"));
            return ok(new JsonObject());
        });
        s.route("PUT", "/community-api/v1/post/{id}", req -> {
            req.requireUser();
            JsonObject c = need(req, "comments", req.param("id"));
            JsonObject body = req.json();
            boolean pin = body.has("pinned") && body.get("pinned").getAsBoolean();
            if (pin) { // one pinned comment per entity
                for (JsonObject o : req.data().where("comments", "entityId", str(c, "entityId"))) o.addProperty("pinned", false);
                c.addProperty("pinnedBy", str(req.user(), "id"));
            }
            c.addProperty("pinned", pin);
            return ok(comment(req, c));
        });
        s.route("POST", "/community-api/v1/report", req -> {
            JsonObject u = req.requireUser();
            JsonObject body = req.json();
            if (str(body, "entityId") == null || str(body, "message") == null) throw new HttpError(400, "entityId and message are required");
            JsonObject r = new JsonObject();
            for (String f : new String[]{"entityId", "entityType", "message", "reportType"}) if (body.has(f)) r.add(f, body.get(f));
            r.addProperty("userId", str(u, "id"));
            r.addProperty("userName", str(u, "userName"));
            r.addProperty("isActive", true);
            r.addProperty("updatedAt", StubData.now());
            return ok(req.data().insert("reports", r));
        });
        // playlist-api
        s.route("POST", "/playlist-api/playlist", req -> {
            JsonObject u = req.requireUser();
            Map<String, String> f = formFields(req);
            if (f.get("title") == null || f.get("title").isBlank()) throw new HttpError(400, "title is required");
            JsonObject p = new JsonObject();
            p.addProperty("title", f.get("title"));
            p.addProperty("description", f.getOrDefault("description", ""));
            p.addProperty("isPublic", !"false".equals(f.get("isPublic")));
            p.addProperty("userId", str(u, "id"));
            return ok(playlist(req, req.data().insert("playlists", p)));
        });
        s.route("PUT", "/playlist-api/playlist/{id}", req -> {
            JsonObject p = ownPlaylist(req, req.param("id"));
            Map<String, String> f = formFields(req);
            for (String k : new String[]{"title", "description"}) if (f.containsKey(k)) p.addProperty(k, f.get(k));
            if (f.containsKey("isPublic")) p.addProperty("isPublic", Boolean.parseBoolean(f.get("isPublic")));
            if ("false".equals(f.get("isActive"))) req.data().remove("playlists", str(p, "id")); // the app deletes a playlist so
            if (f.containsKey("weightArray")) { // edited order / removals: [{contentId, weight}] as sent
                Map<String, Integer> weights = new LinkedHashMap<>();
                for (JsonElement w : JsonParser.parseString(f.get("weightArray")).getAsJsonArray())
                    weights.put(str(w.getAsJsonObject(), "contentId"), w.getAsJsonObject().get("weight").getAsInt());
                for (JsonObject pc : req.data().where("playlistContents", "playlistId", str(p, "id"))) {
                    if (!weights.containsKey(str(pc, "contentId"))) req.data().remove("playlistContents", str(pc, "id"));
                    else pc.addProperty("weight", weights.get(str(pc, "contentId")));
                }
            }
            return ok(playlist(req, p));
        });
        s.route("GET", "/playlist-api/playlist/me", req -> {
            JsonObject u = req.requireUser();
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject p : req.data().where("playlists", "userId", str(u, "id"))) out.add(playlist(req, p));
            return pageOf(req, out);
        });
        s.route("GET", "/playlist-api/playlist/{id}", req -> ok(playlist(req, need(req, "playlists", req.param("id")))));
        s.route("POST", "/playlist-api/playlist/{id}/content", req -> {
            JsonObject p = ownPlaylist(req, req.param("id"));
            String contentId = str(req.json(), "contentId");
            need(req, "contents", contentId);
            for (JsonObject pc : req.data().where("playlistContents", "playlistId", str(p, "id")))
                if (Objects.equals(str(pc, "contentId"), contentId)) throw new HttpError(409, "Already in the playlist");
            JsonObject pc = new JsonObject();
            pc.addProperty("playlistId", str(p, "id"));
            pc.addProperty("contentId", contentId);
            return ok(req.data().insert("playlistContents", pc));
        });
        s.route("GET", "/playlist-api/playlist/{playlistId}/content", req -> {
            need(req, "playlists", req.param("playlistId"));
            return pageOf(req, playlistContents(req, req.param("playlistId")));
        });
        // user-history-api: listening history ("contentPause") and picked search results
        s.route("GET", "/user-history-api/v1/history/selectedSearchTerm", req -> {
            JsonObject u = req.requireUser();
            List<JsonElement> out = new ArrayList<>();
            List<JsonObject> picks = req.data().where("searchPicks", "userId", str(u, "id"));
            for (int i = picks.size() - 1; i >= 0; i--) {
                JsonObject e = picks.get(i);
                JsonObject r = new JsonObject();
                r.addProperty("id", str(e, "id"));
                r.addProperty("entityType", str(e, "entityType"));
                r.addProperty("isLoader", false);
                String type = str(e, "entityType");
                String id = str(e, "entityId");
                if ("content".equals(type) && req.data().byId("contents", id) != null) r.add("content", content(req, req.data().byId("contents", id), false));
                else if ("catalog".equals(type) && req.data().byId("channels", id) != null) r.add("catalog", channel(req, req.data().byId("channels", id), false));
                else if ("user".equals(type) && req.data().byId("users", id) != null) r.add("user", userView(req.data().byId("users", id)));
                else if ("genre".equals(type) && req.data().byId("genres", id) != null) r.add("genre", req.data().byId("genres", id));
                else if ("playlist".equals(type) && req.data().byId("playlists", id) != null) r.add("playlist", playlist(req, req.data().byId("playlists", id)));
                out.add(r);
            }
            return pageOf(req, out);
        });
        s.route("POST", "/user-history-api/v1/history/selectedSearchTerm", req -> {
            JsonObject u = req.requireUser();
            JsonObject body = req.json();
            String entityId = str(body, "entityId");
            if (entityId == null) throw new HttpError(400, "entityId is required");
            for (JsonObject e : req.data().where("searchPicks", "userId", str(u, "id")))
                if (entityId.equals(str(e, "entityId"))) req.data().remove("searchPicks", str(e, "id"));
            JsonObject e = new JsonObject();
            e.addProperty("userId", str(u, "id"));
            e.addProperty("entityId", entityId);
            e.addProperty("entityType", str(body, "entityType"));
            return ok(req.data().insert("searchPicks", e));
        });
        s.route("GET", "/user-history-api/v1/history/{searchedTerm}", req -> {
            JsonObject u = req.requireUser();
            List<JsonObject> rows = req.data().where(collectionOf(req.param("searchedTerm")), "userId", str(u, "id"));
            List<JsonElement> out = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject c = req.data().byId("contents", str(rows.get(i), "contentId"));
                if (c != null) out.add(content(req, c, false));
            }
            return pageOf(req, out);
        });
        s.route("DELETE", "/user-history-api/v1/history/{searchedTerm}", req -> {
            JsonObject u = req.requireUser();
            String col = collectionOf(req.param("searchedTerm"));
            for (JsonObject h : req.data().where(col, "userId", str(u, "id"))) req.data().remove(col, str(h, "id"));
            return ok(new JsonObject());
        });
        s.route("DELETE", "/user-history-api/v1/history/{searchedTerm}/{id}", req -> {
            JsonObject u = req.requireUser();
            String col = collectionOf(req.param("searchedTerm"));
            for (JsonObject h : req.data().where(col, "userId", str(u, "id")))
                if (req.param("id").equals(str(h, "contentId")) || req.param("id").equals(str(h, "entityId")) || req.param("id").equals(str(h, "id")))
                    req.data().remove(col, str(h, "id"));
            return ok(new JsonObject());
        });
    }

    // ---------------------------------------------------------------- views

    /** A channel as the app's Channel reads it; with contents when full. */
    static JsonObject channel(Request req, JsonObject c, boolean full) {
        JsonObject v = c.deepCopy();
        List<JsonObject> contents = req.data().where("contents", "catalogId", str(c, "id"));
        v.addProperty("contentCount", contents.size());
        v.add("meta", community(req, str(c, "id")));
        v.getAsJsonObject("meta").addProperty("contentCount", contents.size());
        JsonArray genres = new JsonArray();
        if (c.has("genreIds")) for (JsonElement g : c.getAsJsonArray("genreIds")) {
            JsonObject genre = req.data().byId("genres", g.getAsString());
            if (genre != null) genres.add(genre);
        }
        v.add("genres", genres);
        JsonArray users = new JsonArray();
        JsonObject owner = req.data().byId("users", str(c, "userId"));
        if (owner != null) users.add(userView(owner));
        v.add("users", users);
        JsonArray seasons = new JsonArray(); // each season number its contents carry (1 when none)
        java.util.TreeSet<Integer> numbers = new java.util.TreeSet<>();
        for (JsonObject o : contents) numbers.add(o.has("seasonNumber") ? o.get("seasonNumber").getAsInt() : 1);
        for (int n : numbers) {
            JsonObject season = new JsonObject();
            season.addProperty("season_name", seasonName(n));
            season.addProperty("season_number", n);
            seasons.add(season);
        }
        v.add("seasons", seasons);
        if (full) { // one page of its contents: sort ASC/DESC by published date, page or offset, limit (all when absent)
            Comparator<JsonObject> byDate = Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "publishedAt")));
            contents.sort("ASC".equalsIgnoreCase(req.query("sort")) ? byDate : byDate.reversed());
            List<JsonElement> all = new ArrayList<>();
            String season = req.query("season");
            for (JsonObject o : contents)
                if (season == null || season.equals(String.valueOf(o.has("seasonNumber") ? o.get("seasonNumber").getAsInt() : 1))) all.add(content(req, o, false));
            v.add("contents", req.query("limit") == null ? jsonArray(all) : pageOf(req, all).get("data"));
            List<JsonElement> first = new ArrayList<>(); // the play button's queue: from its first episode on
            contents.sort(byDate);
            for (JsonObject o : contents) first.add(content(req, o, false));
            v.add("startingContents", jsonArray(first));
        }
        return v;
    }

    /** A content as the app's Content reads it: its catalog, counts, the caller's actions and purchase. */
    static JsonObject content(Request req, JsonObject c, boolean withCatalog) {
        JsonObject v = c.deepCopy();
        JsonObject ch = req.data().byId("channels", str(c, "catalogId"));
        if (ch != null) {
            v.addProperty("catalogTitle", str(ch, "title"));
            v.addProperty("catalogType", str(ch, "type"));
            v.addProperty("catalogSource", str(ch, "source"));
            JsonArray users = new JsonArray(); // the people of the content: its catalog's owner
            JsonObject owner = req.data().byId("users", str(ch, "userId"));
            if (owner != null) users.add(userView(owner));
            v.add("users", users);
            if (withCatalog) {
                v.add("catalog", channel(req, ch, false));
                v.add("catalogMeta", community(req, str(ch, "id")));
            }
        }
        v.addProperty("entityType", "content");
        v.addProperty("seasonName", seasonName(c.has("seasonNumber") ? c.get("seasonNumber").getAsInt() : 1));
        JsonObject meta = community(req, str(c, "id"));
        JsonObject u = req.user();
        if (u != null) {
            for (JsonObject h : req.data().where("history", "contentId", str(c, "id")))
                if (Objects.equals(str(h, "userId"), str(u, "id"))) meta.add("timeElapsed", h.get("timeElapsed"));
        }
        v.add("meta", meta);
        boolean premium = c.has("isPremium") && c.get("isPremium").getAsBoolean();
        boolean vip = c.has("isSubscriptionAvailable") && c.get("isSubscriptionAvailable").getAsBoolean()
                && MoneyRoutes.hasActiveSubscription(req); // a VIP content its caller's active subscription opens
        v.addProperty("hasPurchased", !premium || purchased(req, str(c, "id")) || vip);
        v.addProperty("isLocked", !v.get("hasPurchased").getAsBoolean()); // a premium content its caller hasn't bought or subscribed to
        return v;
    }

    /** The name of a channel's season n, as its seasons list and its contents carry it. */
    static String seasonName(int n) {
        return "Season " + n;
    }

    private static JsonArray jsonArray(List<JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static boolean purchased(Request req, String entityId) {
        JsonObject u = req.user();
        if (u == null) return false;
        for (JsonObject p : req.data().where("purchases", "entityId", entityId))
            if (Objects.equals(str(p, "userId"), str(u, "id"))) return true;
        return false;
    }

    /** The Community block of an entity: counted aggregations and the caller's own actions. */
    static JsonObject community(Request req, String entityId) {
        JsonObject agg = new JsonObject();
        int followers = req.data().where("follows", "entityId", entityId).size();
        int likes = 0, dislikes = 0;
        JsonArray mine = new JsonArray();
        JsonObject u = req.user();
        for (JsonObject a : req.data().where("actions", "entityId", entityId)) {
            double value = a.has("actionValue") ? a.get("actionValue").getAsDouble() : 0;
            if ("like".equals(str(a, "action")) && value > 0) likes++;
            if ("dislike".equals(str(a, "action")) && value > 0) dislikes++;
            if (u != null && Objects.equals(str(a, "userId"), str(u, "id"))) mine.add(a);
        }
        // a follow is a "follows" row (DataRoutes keeps them); it shows as the caller's follow action
        if (u != null && isFollowing(req, str(u, "id"), entityId) && mineAction(mine, "follow") == null) {
            JsonObject f = new JsonObject();
            f.addProperty("action", "follow");
            f.addProperty("actionValue", 1.0);
            f.addProperty("entityId", entityId);
            f.addProperty("userId", str(u, "id"));
            mine.add(f);
        }
        agg.addProperty("followers", followers);
        agg.addProperty("likes", likes);
        agg.addProperty("dislikes", dislikes);
        agg.addProperty("comments", req.data().where("comments", "entityId", entityId).size());
        agg.addProperty("listens", req.data().where("listens", "entityId", entityId).size());
        agg.addProperty("listeningTime", 0);
        JsonObject m = new JsonObject();
        m.add("aggregations", agg);
        m.addProperty("entityId", entityId);
        m.add("userActions", mine);
        m.addProperty("isReported", false);
        m.addProperty("parentId", "");
        m.addProperty("reminderOptIn", false);
        return m;
    }

    private static JsonObject mineAction(JsonArray mine, String action) {
        for (JsonElement e : mine) if (action.equals(str(e.getAsJsonObject(), "action"))) return e.getAsJsonObject();
        return null;
    }

    private static boolean isFollowing(Request req, String userId, String entityId) {
        for (JsonObject f : req.data().where("follows", "entityId", entityId)) if (Objects.equals(str(f, "userId"), userId)) return true;
        return false;
    }

    static JsonObject userView(JsonObject u) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"id", "userName", "displayName", "photo", "isVerified", "bio", "role"}) if (u.has(f)) v.add(f, u.get(f));
        return v;
    }

    static JsonObject comment(Request req, JsonObject c) {
        JsonObject v = c.deepCopy();
        JsonObject u = req.data().byId("users", str(c, "userId"));
        if (u != null) v.add("user", userView(u));
        JsonObject pinner = req.data().byId("users", str(c, "pinnedBy"));
        if (pinner != null) v.add("pinnedByUser", userView(pinner));
        if (!v.has("pinned")) v.addProperty("pinned", false);
        if (!v.has("type")) v.addProperty("type", "comment");
        if (!v.has("parentId")) v.addProperty("parentId", str(c, "entityId")); // a comment's parent is its content, as the app posts it
        if (!v.has("mentions")) v.add("mentions", new JsonObject());
        v.addProperty("replyCount", req.data().where("comments", "parentId", str(c, "id")).size());
        v.add("meta", community(req, str(c, "id")));
        return v;
    }

    private static JsonObject playlist(Request req, JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonObject u = req.data().byId("users", str(p, "userId"));
        if (u != null) v.add("user", userView(u));
        JsonArray contents = new JsonArray();
        for (JsonElement c : playlistContents(req, str(p, "id"))) contents.add(c);
        v.add("playlistContent", contents);
        v.add("meta", community(req, str(p, "id")));
        long duration = 0; // the count and length of its episodes
        for (JsonElement c : contents) if (c.getAsJsonObject().has("duration")) duration += c.getAsJsonObject().get("duration").getAsLong();
        v.getAsJsonObject("meta").addProperty("contentCount", contents.size());
        v.getAsJsonObject("meta").addProperty("totalDuration", duration);
        return v;
    }

    private static List<JsonElement> playlistContents(Request req, String playlistId) {
        List<JsonElement> out = new ArrayList<>();
        List<JsonObject> rows = req.data().where("playlistContents", "playlistId", playlistId);
        rows.sort(Comparator.comparing((JsonObject pc) -> pc.has("weight") ? pc.get("weight").getAsInt() : Integer.MAX_VALUE)); // edited order first, then as added
        for (JsonObject pc : rows) {
            JsonObject c = req.data().byId("contents", str(pc, "contentId"));
            if (c != null) out.add(content(req, c, false));
        }
        return out;
    }

    // ---------------------------------------------------------------- handlers

    private static Object channels(Request req, String field, String value) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : req.data().list("channels")) {
            JsonElement f = c.get(field);
            boolean hit = f != null && (f.isJsonArray() ? f.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(value)) : value.equals(f.getAsString()));
            if (hit) out.add(channel(req, c, false));
        }
        return pageOf(req, out);
    }

    /** GET content: catalogId (or entityId), sort ASC/DESC by published date, page or offset with limit. */
    private static Object contents(Request req) {
        String catalogId = req.query("catalogId") != null ? req.query("catalogId") : req.query("entityId");
        List<JsonObject> rows = catalogId == null ? req.data().list("contents") : req.data().where("contents", "catalogId", catalogId);
        Comparator<JsonObject> byDate = Comparator.comparing(o -> String.valueOf(str(o, "publishedAt")));
        rows.sort("ASC".equalsIgnoreCase(req.query("sort")) ? byDate : byDate.reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : rows) out.add(content(req, c, false));
        return pageOf(req, out);
    }

    /** The caller's followed catalogs of one sub type, or liked contents when entityType=content. */
    private static Object collection(Request req) {
        JsonObject u = req.requireUser();
        String type = req.query("entityType") == null ? "catalog" : req.query("entityType");
        String sub = req.query("entitySubType");
        List<JsonElement> out = new ArrayList<>();
        if ("content".equals(type)) {
            for (JsonObject a : req.data().where("actions", "userId", str(u, "id"))) {
                JsonObject c = req.data().byId("contents", str(a, "entityId"));
                if (c != null && "like".equals(str(a, "action")) && a.get("actionValue").getAsDouble() > 0) out.add(content(req, c, true));
            }
        } else if ("playlist".equals(type)) {
            for (JsonObject p : req.data().where("playlists", "userId", str(u, "id"))) out.add(playlist(req, p));
        } else {
            for (JsonObject f : req.data().where("follows", "userId", str(u, "id"))) {
                JsonObject ch = req.data().byId("channels", str(f, "entityId"));
                if (ch == null) continue;
                String chType = str(ch, "type");
                if (sub == null || sub.equals(chType) || ("audioseries".equals(sub) && "audiobook".equals(chType))) out.add(channel(req, ch, false));
            }
        }
        return pageOf(req, out);
    }

    /**
     * GET user-action/activity?profileUserId=&page=&limit=: one page of what that user did, newest first, as
     * UserActivity rows: a comment on a content is a "post" (the comment with its content as entity), a follow of a
     * catalog or playlist and a like an "action" (the stored action with its user and, as entity, the catalog; a
     * liked content's own catalog). Follows of users have no row.
     */
    private static Object activities(Request req) {
        JsonObject user = need(req, "users", req.query("profileUserId"));
        String uid = str(user, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : req.data().where("comments", "userId", uid)) {
            JsonObject content = req.data().byId("contents", str(c, "entityId"));
            if (content == null) continue;
            JsonObject post = comment(req, c);
            post.add("entity", content(req, content, true));
            rows.add(activity("post", post));
        }
        List<JsonObject> actions = new ArrayList<>(req.data().where("follows", "userId", uid));
        for (JsonObject a : req.data().where("actions", "userId", uid))
            if ("like".equals(str(a, "action")) && a.get("actionValue").getAsDouble() > 0) actions.add(a);
        for (JsonObject a : actions) {
            JsonObject liked = req.data().byId("contents", str(a, "entityId"));
            JsonObject ch = req.data().byId("channels", liked != null ? str(liked, "catalogId") : str(a, "entityId"));
            JsonObject pl = req.data().byId("playlists", str(a, "entityId"));
            if (ch == null && pl == null) continue;
            JsonObject entity = ch != null ? channel(req, ch, false) : playlist(req, pl);
            if (ch == null) entity.addProperty("type", "playlist");
            JsonObject item = a.deepCopy();
            if (!item.has("action")) item.addProperty("action", "follow");
            if (!item.has("actionValue")) item.addProperty("actionValue", 1.0);
            if (!item.has("entitySubType") || item.get("entitySubType").isJsonNull()) item.add("entitySubType", entity.get("type"));
            item.add("user", userView(user));
            item.add("entity", entity);
            rows.add(activity("action", item));
        }
        rows.sort(Comparator.comparing((JsonObject r) -> String.valueOf(str(r.getAsJsonObject("item"), "createdAt"))).reversed());
        return pageOf(req, new ArrayList<>(rows));
    }

    private static JsonObject activity(String type, JsonObject item) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.add("item", item);
        return r;
    }

    private static Object share(Request req) {
        JsonObject body = req.json();
        String id = str(body, "entityId");
        String type = str(body, "entityType");
        if (id == null || type == null) throw new HttpError(400, "entityId and entityType are required");
        JsonObject e = new JsonObject();
        e.addProperty("entityId", id);
        e.addProperty("entityType", type);
        e.addProperty("entitySubType", str(body, "entitySubType"));
        e.addProperty("channel", str(body, "channel"));
        JsonObject u = req.user();
        if (u != null) e.addProperty("userId", str(u, "id"));
        req.data().insert("shares", e);
        JsonObject target = req.data().byId("content".equals(type) ? "contents" : "catalog".equals(type) ? "channels" : "live".equals(type) || "room".equals(type) ? "rooms" : "playlists", id);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(e, "id"));
        out.addProperty("entityType", type);
        out.addProperty("entitySubType", str(body, "entitySubType"));
        out.addProperty("deepLink", "https://share.app.example/" + type + "/" + id);
        out.addProperty("text", target == null ? id : String.valueOf(str(target, "title")));
        if (target != null && target.has("image")) out.add("imageUrl", target.get("image"));
        return ok(out);
    }

    /** GET post/{id}: an entity's top-level comments (pinned first, newest next), or a comment's replies. */
    private static Object comments(Request req) {
        String id = req.param("id");
        boolean replies = req.data().byId("comments", id) != null;
        List<JsonObject> rows = replies ? req.data().where("comments", "parentId", id) : req.data().where("comments", "entityId", id);
        rows.removeIf(c -> !replies && str(c, "parentId") != null && !id.equals(str(c, "parentId")));
        rows.removeIf(c -> Objects.equals(str(c, "id"), req.query("excludeId"))); // the comment a notification shows first
        rows.sort(Comparator.comparing((JsonObject c) -> c.has("pinned") && c.get("pinned").getAsBoolean() ? 0 : 1)
                .thenComparing(Comparator.comparing((JsonObject c) -> String.valueOf(str(c, "createdAt"))).reversed()));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : rows) out.add(comment(req, c));
        return pageOf(req, out);
    }

    /** POST post: {type: comment|reply, message, parentId: the entity (comment) or the comment (reply), mentions}. */
    private static Object postComment(Request req) {
        JsonObject u = req.requireUser();
        JsonObject body = req.json();
        String message = str(body, "message");
        String parent = str(body, "parentId");
        if (message == null || message.isBlank() || parent == null) throw new HttpError(400, "message and parentId are required");
        JsonObject c = new JsonObject();
        c.addProperty("userId", str(u, "id"));
        c.addProperty("message", message);
        c.addProperty("type", str(body, "type") == null ? "comment" : str(body, "type"));
        JsonObject parentComment = req.data().byId("comments", parent);
        if (parentComment != null) {
            c.addProperty("parentId", parent);
            c.addProperty("entityId", str(parentComment, "entityId"));
        } else {
            c.addProperty("entityId", parent);
            c.addProperty("entityType", req.data().byId("contents", parent) != null ? "content" : "catalog");
        }
        c.add("mentions", body.has("mentions") ? body.get("mentions") : new JsonObject());
        c.addProperty("pinned", false);
        return ok(comment(req, req.data().insert("comments", c)));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject need(Request req, String collection, String id) {
        JsonObject o = req.data().byId(collection, id);
        if (o == null) throw new HttpError(404, collection + " " + id + " not found");
        return o;
    }

    private static JsonObject ownPlaylist(Request req, String id) {
        JsonObject u = req.requireUser();
        JsonObject p = need(req, "playlists", id);
        if (!Objects.equals(str(p, "userId"), str(u, "id"))) throw new HttpError(403, "Not your playlist");
        return p;
    }

    private static String collectionOf(String searchedTerm) {
        return "selectedSearchTerm".equals(searchedTerm) ? "searchPicks" : "history";
    }

    /** A page by "offset" or by 1-based "page", "limit" items (default 10). */
    static JsonObject pageOf(Request req, List<JsonElement> all) {
        int limit = req.queryInt("limit", 10);
        int offset = req.query("offset") != null ? req.queryInt("offset", 0) : (Math.max(req.queryInt("page", 1), 1) - 1) * limit;
        return page(all, offset, limit);
    }

    /** The text fields of a multipart/form-data body (file parts skipped). */
    static Map<String, String> formFields(Request req) {
        Map<String, String> out = new LinkedHashMap<>();
        String ct = req.header("Content-Type");
        Matcher b = ct == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (b == null || !b.find()) return out;
        for (String part : req.body().split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(head);
            if (!name.find() || head.contains("filename=")) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            out.put(name.group(1), value);
        }
        return out;
    }

    /** Adds a part's seed file to the store: new array items by id, and to stored items and documents the fields they lack (nothing replaced). */
    static void mergeSeed(StubData data, String resource) {
        try (InputStream in = CatalogRoutes.class.getResourceAsStream(resource)) {
            if (in == null) return;
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getKey().startsWith("_")) continue;
                if (e.getValue().isJsonArray()) {
                    for (JsonElement item : e.getValue().getAsJsonArray()) {
                        JsonObject o = item.getAsJsonObject();
                        JsonObject stored = data.byId(e.getKey(), str(o, "id"));
                        if (stored == null) data.all(e.getKey()).add(o.deepCopy());
                        else for (Map.Entry<String, JsonElement> k : o.entrySet()) if (!stored.has(k.getKey())) stored.add(k.getKey(), k.getValue().deepCopy());
                    }
                } else if (e.getValue().isJsonObject()) {
                    JsonObject doc = data.doc(e.getKey());
                    for (Map.Entry<String, JsonElement> k : e.getValue().getAsJsonObject().entrySet())
                        if (!doc.has(k.getKey())) doc.add(k.getKey(), k.getValue().deepCopy());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
