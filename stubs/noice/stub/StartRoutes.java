// Stand-in of the app's REST back end: the endpoints the app's start calls (guest token, token
// refresh, own user, preferences, onboarding genres, home segments and banners) and the CDN files
// (countries, remote-config JSON, bitmovin list) plus the Firebase Remote Config values.
package noice.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import noice.stub.StubServer.HttpError;
import noice.stub.StubServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static noice.stub.StubData.str;
import static noice.stub.StubServer.ok;

public final class StartRoutes {

    private static final String[] USER_FIELDS = {
            "displayName", "dob", "gender", "bio", "photo", "userName", "isOnboardingComplete", "location"};

    private StartRoutes() {
    }

    public static void register(StubServer s) {
        // user-api
        s.route("POST", "/user-api/v2/auth/token", StartRoutes::guestToken);
        s.route("POST", "/user-api/user/refreshToken", StartRoutes::refreshToken);
        s.route("GET", "/user-api/user", req -> ok(userView(req.data(), req.requireUser())));
        s.route("PUT", "/user-api/user", StartRoutes::updateUser);
        s.route("GET", "/user-api/user-preference", req -> ok(preferences(req).get("preferenceData")));
        s.route("PUT", "/user-api/user-preference", StartRoutes::putPreference);
        s.route("GET", "/user-api/device/generate-challenge", StartRoutes::challenge);
        s.route("POST", "/user-api/device/verify-integrity", StartRoutes::verifyIntegrity);
        // catalog-api: genres and the user's chosen entities
        s.route("GET", "/catalog-api/genre", StartRoutes::genres);
        s.route("POST", "/catalog-api/genre", req -> {
            JsonObject body = req.json();
            return ok(choose(req, "genre", body.has("genres") ? body.getAsJsonArray("genres") : new JsonArray()));
        });
        s.route("GET", "/catalog-api/user-preference", StartRoutes::chosen);
        s.route("PUT", "/catalog-api/user-preference", req -> {
            JsonObject body = req.json();
            String type = str(body, "entityType");
            if (type == null) throw new HttpError(400, "entityType is required");
            return ok(choose(req, type, body.has("entityIds") ? body.getAsJsonArray("entityIds") : new JsonArray()));
        });
        // segment-api: home feed loaded before the home screen opens
        s.route("GET", "/segment-api/segment", StartRoutes::segments);
        s.route("GET", "/segment-api/banner/name/{target}", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : req.data().where("banners", "page", req.param("target"))) out.add(b);
            return ok(out);
        });
        // CDN files (the app's "https://assets.cdn.example/" -> baseUrl + "cdn/"): unwrapped bodies
        s.route("GET", "/cdn/prod/countries.json", req -> {
            List<JsonObject> c = req.data().list("countries");
            c.sort(Comparator.comparingInt(o -> o.has("order") ? o.get("order").getAsInt() : 0));
            return c;
        });
        s.route("GET", "/cdn/remote-configs/noice-configs.prod.json", req -> req.data().doc("cdnConfig"));
        s.route("GET", "/cdn/prod/bitmovin-analytics.json", req -> req.data().doc("bitmovin"));
        // Firebase Remote Config values, in the shape of its REST fetch answer (values are strings)
        s.route("GET", "/firebase/remote-config", req -> {
            JsonObject entries = new JsonObject();
            for (Map.Entry<String, JsonElement> e : req.data().doc("remoteConfig").entrySet()) {
                JsonElement v = e.getValue();
                entries.addProperty(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            JsonObject o = new JsonObject();
            o.add("entries", entries);
            o.addProperty("state", "UPDATE");
            return o;
        });
    }

    // ---------------------------------------------------------------- tokens

    /** GuestTokenRequest in, ApiResponse<LoginResponse> out; one guest user per deviceId. */
    static Object guestToken(Request req) {
        JsonObject body = req.json();
        String registration = str(body, "registrationToken");
        if (registration == null || registration.isEmpty()) throw new HttpError(400, "registrationToken is required");
        StubData data = req.data();
        String deviceId = str(body, "deviceId");
        JsonObject user = null;
        if (deviceId != null) {
            for (JsonObject u : data.where("users", "deviceId", deviceId)) {
                if ("guest".equals(str(u, "userType"))) user = u;
            }
        }
        boolean isNew = user == null;
        if (isNew) {
            user = new JsonObject();
            user.addProperty("id", UUID.randomUUID().toString());
            user.addProperty("displayName", "Guest");
            user.addProperty("userType", "guest");
            user.addProperty("role", "guest");
            user.addProperty("isOnboardingComplete", false);
            user.addProperty("isVerified", false);
            user.addProperty("isSubscribed", false);
            if (deviceId != null) user.addProperty("deviceId", deviceId);
            data.insert("users", user);
        }
        if (body.has("fcmToken") && !body.get("fcmToken").isJsonNull()) user.add("fcmToken", body.get("fcmToken"));
        return ok(loginResponse(data, user, isNew));
    }

    /** RefreshToken in; a new token pair for the same user. An unknown refresh token ends the session (601). */
    static Object refreshToken(Request req) {
        StubData data = req.data();
        List<JsonObject> hit = data.where("tokens", "refreshToken", str(req.json(), "refreshToken"));
        JsonObject user = hit.isEmpty() ? null : data.byId("users", str(hit.get(0), "userId"));
        if (user == null) throw new HttpError(401, 601, "Refresh token invalid");
        // earlier tokens stay valid: requests in flight may refresh with the same one
        return ok(loginResponse(data, user, false));
    }

    /** The LoginResponse model: accessToken, refreshToken, newUser, data{isOnboardingComplete}. */
    public static JsonObject loginResponse(StubData data, JsonObject user, boolean isNew) {
        JsonObject t = data.issueTokens(user);
        JsonObject r = new JsonObject();
        r.add("accessToken", t.get("accessToken"));
        r.add("refreshToken", t.get("refreshToken"));
        r.addProperty("newUser", isNew);
        JsonObject d = new JsonObject();
        d.add("isOnboardingComplete", user.get("isOnboardingComplete"));
        r.add("data", d);
        return r;
    }

    // ---------------------------------------------------------------- user

    /** The User model as the app reads it: its stored meta, with meta.aggregations counted from "follows". */
    public static JsonObject userView(StubData data, JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("deviceId");
        u.remove("fcmToken");
        String id = str(user, "id");
        int followers = 0;
        int followees = 0;
        for (JsonObject f : data.list("follows")) {
            if (!"user".equals(str(f, "entityType"))) continue;
            if (id.equals(str(f, "entityId"))) followers++;
            if (id.equals(str(f, "userId"))) followees++;
        }
        JsonObject agg = new JsonObject();
        agg.addProperty("followers", followers);
        agg.addProperty("followees", followees);
        agg.addProperty("listeningTime", user.has("listeningTime") ? user.get("listeningTime").getAsInt() : 0);
        // the stored meta (e.g. live.canCreateLiveRoom) with the counts computed here
        JsonObject meta = user.has("meta") && user.get("meta").isJsonObject() ? user.getAsJsonObject("meta").deepCopy() : new JsonObject();
        meta.add("aggregations", agg);
        meta.addProperty("userId", id);
        meta.add("userActions", new JsonArray());
        u.add("meta", meta);
        return u;
    }

    /** PUT user with a JSON body (OnBoardingComplete, CompleteProfileRequest): copies the User fields it carries. */
    static Object updateUser(Request req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        String name = str(body, "userName");
        if (name != null) {
            for (JsonObject other : req.data().where("users", "userName", name)) {
                if (other != user) throw new HttpError(409, "Username already taken");
            }
        }
        for (String f : USER_FIELDS) if (body.has(f)) user.add(f, body.get(f));
        return ok(true);
    }

    /** The user's stored preferences: preferenceData (PreferenceData) and entities (entityType -> ids). */
    static JsonObject preferences(Request req) {
        JsonObject user = req.requireUser();
        JsonObject p = req.data().byId("userPreferences", str(user, "id"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("id", str(user, "id"));
            JsonObject pd = new JsonObject();
            pd.add("preference", new JsonObject());
            p.add("preferenceData", pd);
            p.add("entities", new JsonObject());
            req.data().insert("userPreferences", p);
        }
        return p;
    }

    /** PreferenceData in: each section (clip, livestream) is merged field by field; the stored whole comes back. */
    static Object putPreference(Request req) {
        JsonObject stored = preferences(req).getAsJsonObject("preferenceData").getAsJsonObject("preference");
        JsonElement in = req.json().get("preference");
        if (in != null && in.isJsonObject()) {
            for (Map.Entry<String, JsonElement> section : in.getAsJsonObject().entrySet()) {
                if (!section.getValue().isJsonObject()) continue;
                if (!stored.has(section.getKey())) stored.add(section.getKey(), new JsonObject());
                for (Map.Entry<String, JsonElement> f : section.getValue().getAsJsonObject().entrySet()) {
                    stored.getAsJsonObject(section.getKey()).add(f.getKey(), f.getValue());
                }
            }
        }
        return ok(preferences(req).get("preferenceData"));
    }

    static Object challenge(Request req) {
        JsonObject user = req.requireUser();
        String challenge = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("integrityChallenge", challenge);
        JsonObject o = new JsonObject();
        o.addProperty("challenge", challenge);
        return ok(o);
    }

    /** No verdict service here: a device without support or token is UNSUPPORTED, otherwise UNVERIFIED. */
    static Object verifyIntegrity(Request req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        boolean supported = body.has("isSupported") && body.get("isSupported").getAsBoolean();
        String flag = supported && str(body, "integrityToken") != null ? "UNVERIFIED" : "UNSUPPORTED";
        user.remove("integrityChallenge");
        user.addProperty("integrityFlag", flag);
        JsonObject o = new JsonObject();
        o.addProperty("integrityFlag", flag);
        return ok(o);
    }

    // ---------------------------------------------------------------- genres

    static JsonArray chosenIds(Request req, String entityType) {
        JsonObject entities = preferences(req).getAsJsonObject("entities");
        return entities.has(entityType) ? entities.getAsJsonArray(entityType) : new JsonArray();
    }

    /** Replaces the user's chosen ids of one entity type; returns them. */
    static JsonArray choose(Request req, String entityType, JsonArray ids) {
        JsonArray clean = new JsonArray();
        for (JsonElement e : ids) if (!clean.contains(e)) clean.add(e);
        preferences(req).getAsJsonObject("entities").add(entityType, clean);
        return clean;
    }

    static JsonObject genreView(JsonObject g, JsonArray chosen) {
        JsonObject v = g.deepCopy();
        v.remove("order");
        v.addProperty("isSelected", chosen.contains(g.get("id")));
        return v;
    }

    /** GET genre?selected=1 (only the chosen ones) &orderBy=name (else seed order). */
    static Object genres(Request req) {
        JsonArray chosen = req.user() == null ? new JsonArray() : chosenIds(req, "genre");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : req.data().list("genres")) {
            boolean active = !g.has("isActive") || g.get("isActive").getAsBoolean();
            if (active && (!"1".equals(req.query("selected")) || chosen.contains(g.get("id")))) all.add(g);
        }
        if ("name".equalsIgnoreCase(req.query("orderBy"))) all.sort(Comparator.comparing(g -> str(g, "name")));
        else all.sort(Comparator.comparingInt(g -> g.has("order") ? g.get("order").getAsInt() : 0));
        JsonArray out = new JsonArray();
        for (JsonObject g : all) out.add(genreView(g, chosen));
        return ok(out);
    }

    /** GET user-preference?entityType=genre: the chosen genres as Genre objects (other types: the chosen ids). */
    static Object chosen(Request req) {
        String type = req.query("entityType") == null ? "genre" : req.query("entityType");
        JsonArray chosen = chosenIds(req, type);
        if (!"genre".equals(type)) return ok(chosen);
        JsonArray out = new JsonArray();
        for (JsonElement id : chosen) {
            JsonObject g = req.data().byId("genres", id.getAsString());
            if (g != null) out.add(genreView(g, chosen));
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- home

    /** The stored fields of a segment that its view carries as they are. */
    static final String[] SEGMENT_FIELDS = {"id", "title", "entityType", "viewOptions", "description", "image", "dynamicSegmentType"};

    /** A segment's item ids; the USER_SELECTED_GENRES segment holds the caller's chosen genres, RECENTLY_PLAYED the contents of the caller's history, last played first. */
    static JsonArray segmentItemIds(Request req, JsonObject seg) {
        if ("RECENTLY_PLAYED".equals(str(seg, "dynamicSegmentType"))) {
            JsonArray ids = new JsonArray();
            List<JsonObject> rows = req.user() == null ? List.of() : req.data().where("history", "userId", str(req.user(), "id"));
            for (int i = rows.size() - 1; i >= 0; i--) ids.add(rows.get(i).get("contentId"));
            return ids;
        }
        if (!"USER_SELECTED_GENRES".equals(str(seg, "dynamicSegmentType"))) return seg.getAsJsonArray("itemIds");
        return req.user() == null ? new JsonArray() : chosenIds(req, "genre");
    }

    /** GET segment?page=home&offset=1&limit=4: offset is the 1-based page of segments. */
    static Object segments(Request req) {
        StubData data = req.data();
        List<JsonObject> segs = data.where("segments", "page", req.query("page") == null ? "home" : req.query("page"));
        segs.sort(Comparator.comparingInt(o -> o.has("order") ? o.get("order").getAsInt() : 0));
        int limit = Math.max(1, req.queryInt("limit", 10));
        int start = (Math.max(1, req.queryInt("offset", 1)) - 1) * limit;
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject seg : segs) {
            JsonObject v = new JsonObject();
            for (String f : SEGMENT_FIELDS) {
                if (seg.has(f)) v.add(f, seg.get(f));
            }
            JsonArray content = new JsonArray();
            JsonArray ids = segmentItemIds(req, seg);
            if ("RECENTLY_PLAYED".equals(str(seg, "dynamicSegmentType")) && ids.isEmpty()) continue; // no history, no row
            // A segment's "feedSize" (when stored) is how many of its items the feed shows; see-all has the rest.
            int shown = seg.has("feedSize") ? Math.min(seg.get("feedSize").getAsInt(), ids.size()) : ids.size();
            for (JsonElement id : ids) {
                JsonObject item = data.byId(str(seg, "source"), id.getAsString());
                if (item == null || content.size() >= shown) continue;
                JsonObject card = homeContent(data, str(seg, "source"), item, str(seg, "title"));
                if ("contentclip".equals(str(seg, "entityType"))) DataRoutes.clipCard(req, card, item); // as the clip feed's cards
                if ("RECENTLY_PLAYED".equals(str(seg, "dynamicSegmentType"))) card.add("meta", CatalogRoutes.content(req, item, false).get("meta")); // where the caller stopped (meta.timeElapsed)
                content.add(card);
            }
            v.add("content", content);
            if ("banners".equals(str(seg, "source"))) v.add("banners", content); // a banner row carries its banners
            // a stored "hasMore" is a see-all the segment always has (the genre editor)
            v.addProperty("hasMore", seg.has("hasMore") ? seg.get("hasMore").getAsBoolean() : shown < ids.size());
            v.addProperty("segmentPage", req.queryInt("offset", 1));
            views.add(v);
        }
        return StubServer.page(views, start, limit);
    }

    /** A HomeContent item for a channel ("channels"), an episode ("contents"), a room ("rooms"), a genre tile ("genres") or a tile as stored (banners, links, "liveTiles"). */
    public static JsonObject homeContent(StubData data, String source, JsonObject item, String segmentTitle) {
        if ("rooms".equals(source)) return LiveRoomRoutes.roomCard(data, item, segmentTitle);
        if ("genres".equals(source)) { // a genre tile: the genre page, or the vertical home it names
            JsonObject g = new JsonObject();
            g.add("id", item.get("id"));
            g.add("title", item.get("name"));
            for (String f : new String[]{"color", "icon", "image", "vertical"}) if (item.has(f)) g.add(f, item.get(f));
            g.addProperty("entityType", "genre");
            g.addProperty("segmentTitle", segmentTitle);
            return g;
        }
        if (!"channels".equals(source) && !"contents".equals(source)) { // banners and page links as stored
            JsonObject o = item.deepCopy();
            o.addProperty("segmentTitle", segmentTitle);
            return o;
        }
        JsonObject c = new JsonObject();
        c.add("id", item.get("id"));
        c.add("title", item.get("title"));
        c.add("image", item.get("image"));
        c.addProperty("segmentTitle", segmentTitle);
        c.addProperty("isPremium", item.has("isPremium") && item.get("isPremium").getAsBoolean());
        if ("channels".equals(source)) {
            JsonObject owner = data.byId("users", str(item, "userId"));
            c.addProperty("entityType", "catalog");
            c.add("entitySubType", item.get("type"));
            c.add("type", item.get("type"));
            c.add("category", item.get("type")); // the vertical a catalog row opens by (ContentNavigator.openHomeContent)
            c.addProperty("subTitle", owner == null ? "" : str(owner, "displayName"));
            c.add("userId", item.get("userId"));
        } else {
            JsonObject channel = data.byId("channels", str(item, "catalogId"));
            c.addProperty("entityType", "content");
            c.add("entitySubType", item.get("entitySubType"));
            c.addProperty("subTitle", channel == null ? "" : str(channel, "title"));
            for (String f : new String[]{"url", "duration", "publishedAt", "contentNumber"}) {
                if (item.has(f)) c.add(f, item.get(f));
            }
            c.addProperty("seasonName", CatalogRoutes.seasonName(item.has("seasonNumber") ? item.get("seasonNumber").getAsInt() : 1));
            if (channel != null) {
                JsonObject cat = new JsonObject();
                for (String f : new String[]{"id", "title", "image", "type"}) cat.add(f, channel.get(f));
                c.add("catalog", cat);
            }
        }
        return c;
    }
}
