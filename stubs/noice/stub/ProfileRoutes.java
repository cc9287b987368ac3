// Stand-in of the app's REST back end: the user endpoints of login, OTP, profiles and the account
// (user-api). No SMS is sent here: every OTP this stand-in issues is OTP_CODE. Social logins carry
// the token of the stand-in sign-in service; one user per login type and token.
package noice.stub;

import com.google.gson.JsonObject;
import noice.stub.StubServer.HttpError;
import noice.stub.StubServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static noice.stub.StubData.str;
import static noice.stub.StubServer.ok;

/**
 * Registers the login, OTP, profile and account routes on the StubServer, all reading and writing
 * the shared StubData collections. Login takes two steps: requestOtp stores an "otps" record
 * holding OTP_CODE, and login consumes it, matches a stored user whose mobile digits end with the
 * number, or creates one. An "sna" login also needs the record's verify URL to be opened first.
 * Social logins look up users by "socialId" (type:token), creating one on a miss. Profile views
 * drop "mobile" and "socialId" and add isFollowing and isBlocked from "follows" and "blocks".
 * Deleting an account also removes the user's preferences, tokens and follows.
 */
public final class ProfileRoutes {

    /** The code every OTP request gets (no SMS gateway here). */
    public static final String OTP_CODE = "1234";

    private ProfileRoutes() {
    }

    public static void register(StubServer s) {
        s.route("POST", "/user-api/v2/auth/{method}", ProfileRoutes::requestOtp);
        s.route("GET", "/user-api/v2/auth/sna/{id}/verify", req -> {
            JsonObject otp = req.data().byId("otps", req.param("id"));
            if (otp == null) throw new HttpError(404, "SNA session not found");
            otp.addProperty("snaVerified", true);
            return "OK";
        });
        s.route("POST", "/user-api/user/login", ProfileRoutes::login);
        s.route("POST", "/user-api/user/logout", req -> ok(true));
        s.route("GET", "/user-api/v2/auth/token/firebase", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("token", str(req.requireUser(), "id"));
            return ok(o);
        });
        s.route("GET", "/user-api/user/{id}", req -> ok(profile(req, req.data().byId("users", req.param("id")))));
        s.route("GET", "/user-api/user/username/{username}", req -> {
            List<JsonObject> hit = req.data().where("users", "userName", req.param("username"));
            return ok(profile(req, hit.isEmpty() ? null : hit.get(0)));
        });
        s.route("GET", "/user-api/user/username/{name}/validate", req -> ok(nameFree(req, req.param("name"))));
        s.route("DELETE", "/user-api/user", ProfileRoutes::deleteAccount);
        s.route("GET", "/user-api/location", ProfileRoutes::locations);
        s.route("PUT", "/user-api/block", ProfileRoutes::block);
        s.route("GET", "/user-profile/{id}", ProfileRoutes::aggregated);
    }

    /** GET user-profile/{id} (BaseAggregatedModel, unwrapped): the profile with the viewer's follow action, its catalogs and the rooms it hosts. */
    static Object aggregated(Request req) {
        JsonObject user = profile(req, req.data().byId("users", req.param("id")));
        JsonObject follow = new JsonObject();
        follow.addProperty("action", "follow");
        follow.addProperty("actionValue", user.get("isFollowing").getAsBoolean() ? 1.0 : 0.0);
        user.getAsJsonObject("meta").getAsJsonArray("userActions").add(follow);
        List<JsonObject> catalogs = req.data().where("channels", "userId", str(user, "id"));
        JsonObject o = new JsonObject();
        o.add("user", ok(user));
        o.add("catalog", ok(catalogs));
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : req.data().where("rooms", "userId", str(user, "id"))) {
            rooms.add(LiveRoomRoutes.roomView(req, room));
        }
        o.add("live", ok(rooms));
        o.add("community", ok(new ArrayList<>()));
        o.addProperty("statusCode", 200);
        return o;
    }

    // ---------------------------------------------------------------- login

    /** MobileLoginRequest in; stores the OTP and answers OtpResponse (id, and sna when asked for). */
    static Object requestOtp(Request req) {
        JsonObject body = req.json();
        String mobile = digits(str(body, "mobileNumber"));
        if (mobile.length() < 6) throw new HttpError(400, "mobileNumber is invalid");
        JsonObject otp = new JsonObject();
        otp.addProperty("id", req.data().newId());
        otp.addProperty("method", req.param("method"));
        otp.addProperty("countryCode", digits(str(body, "countryCode")));
        otp.addProperty("mobile", mobile);
        otp.addProperty("code", OTP_CODE);
        otp.addProperty("createdAt", StubData.now());
        req.data().insert("otps", otp);
        JsonObject r = new JsonObject();
        r.add("id", otp.get("id"));
        if (body.has("channels") && body.get("channels").toString().contains("sna")) {
            JsonObject sna = new JsonObject();
            sna.add("correlationId", otp.get("id"));
            sna.add("referenceId", otp.get("id"));
            // the check URL the carrier would confirm; here opening it is the confirmation
            sna.addProperty("evurl", "http://" + req.header("Host") + "/user-api/v2/auth/sna/" + str(otp, "id") + "/verify");
            r.add("sna", sna);
        }
        return ok(r);
    }

    /** LoginRequest in (type otp, sna, google, facebook); ApiResponse<LoginResponse> out. */
    static Object login(Request req) {
        JsonObject body = req.json();
        String type = str(body, "type");
        if (type == null) throw new HttpError(400, "type is required");
        StubData data = req.data();
        JsonObject user;
        boolean isNew = false;
        if (type.equals("otp") || type.equals("sna")) {
            String otpId = str(body, type.equals("otp") ? "otpId" : "snaId");
            JsonObject otp = otpId == null ? null : data.byId("otps", otpId);
            if (otp == null) throw new HttpError(400, "OTP session not found");
            if (type.equals("otp") && !OTP_CODE.equals(str(body, "otp"))) throw new HttpError(400, "OTP does not match");
            if (type.equals("sna") && !otp.has("snaVerified")) throw new HttpError(400, "SNA check not confirmed");
            data.remove("otps", otpId);
            String mobile = str(otp, "mobile");
            String local = mobile.startsWith("0") ? mobile.substring(1) : mobile;
            user = null;
            for (JsonObject u : data.list("users")) {
                String m = digits(str(u, "mobile"));
                if (!m.isEmpty() && m.endsWith(local)) user = u;
            }
            if (user == null) {
                user = newUser(data, "user-" + local.substring(local.length() - 4));
                user.addProperty("mobile", "+" + str(otp, "countryCode") + local);
                isNew = true;
            }
        } else {
            String token = str(body, "authToken");
            if (token == null || token.isEmpty()) throw new HttpError(400, "authToken is required");
            String key = type + ":" + token;
            List<JsonObject> hit = data.where("users", "socialId", key);
            user = hit.isEmpty() ? null : hit.get(0);
            if (user == null) {
                user = newUser(data, type + "-user");
                user.addProperty("socialId", key);
                isNew = true;
            }
        }
        if (str(body, "deviceId") != null) user.add("deviceId", body.get("deviceId"));
        if (body.has("fcmToken") && !body.get("fcmToken").isJsonNull()) user.add("fcmToken", body.get("fcmToken"));
        return ok(StartRoutes.loginResponse(data, user, isNew));
    }

    static JsonObject newUser(StubData data, String displayName) {
        JsonObject u = new JsonObject();
        u.addProperty("id", data.newId());
        u.addProperty("displayName", displayName);
        u.addProperty("userType", "user");
        u.addProperty("role", "user");
        u.addProperty("isOnboardingComplete", false);
        u.addProperty("isVerified", false);
        u.addProperty("isSubscribed", false);
        u.addProperty("createdAt", StubData.now());
        return data.insert("users", u);
    }

    // ---------------------------------------------------------------- profiles

    /** Another user's profile as the viewer sees it: followed by the viewer, blocked by the viewer. */
    static JsonObject profile(Request req, JsonObject user) {
        if (user == null || user.has("deletedAt")) throw new HttpError(404, "User not found");
        JsonObject v = StartRoutes.userView(req.data(), user);
        v.remove("mobile");
        v.remove("socialId");
        JsonObject viewer = req.user();
        boolean following = false;
        boolean blocked = false;
        if (viewer != null) {
            String me = str(viewer, "id");
            for (JsonObject f : req.data().list("follows")) {
                if ("user".equals(str(f, "entityType")) && me.equals(str(f, "userId"))
                        && str(user, "id").equals(str(f, "entityId"))) following = true;
            }
            for (JsonObject b : req.data().where("blocks", "userId", me)) {
                if (str(user, "id").equals(str(b, "blockedUserId"))) blocked = true;
            }
        }
        v.addProperty("isFollowing", following);
        v.addProperty("isBlocked", blocked);
        return v;
    }

    static boolean nameFree(Request req, String name) {
        if (name == null || !name.matches("[A-Za-z0-9_.]{3,30}")) return false;
        JsonObject me = req.user();
        for (JsonObject u : req.data().list("users")) {
            if (name.equalsIgnoreCase(str(u, "userName")) && u != me) return false;
        }
        return true;
    }

    /** Deletes the token's user: its tokens, follows and preferences go with it. */
    static Object deleteAccount(Request req) {
        JsonObject user = req.requireUser();
        String id = str(user, "id");
        StubData data = req.data();
        data.remove("users", id);
        data.remove("userPreferences", id);
        data.all("tokens").asList().removeIf(t -> id.equals(str(t.getAsJsonObject(), "userId")));
        data.all("follows").asList().removeIf(f -> id.equals(str(f.getAsJsonObject(), "userId"))
                || id.equals(str(f.getAsJsonObject(), "entityId")));
        return ok(true);
    }

    /** GET location?search=TEXT: the distinct locations of the stored users, filtered by city or state. */
    static Object locations(Request req) {
        String q = req.query("search") != null ? req.query("search") : req.query("searchText");
        q = q == null ? "" : q.toLowerCase(Locale.ROOT);
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject u : req.data().list("users")) {
            if (!u.has("location") || !u.get("location").isJsonObject()) continue;
            JsonObject l = u.getAsJsonObject("location");
            String text = (str(l, "city") + " " + str(l, "state")).toLowerCase(Locale.ROOT);
            if (!text.contains(q) || out.containsKey(str(l, "id"))) continue;
            JsonObject a = new JsonObject();
            a.add("id", l.get("id"));
            a.add("city", l.get("city"));
            a.add("state", l.get("state"));
            a.addProperty("relevance", String.valueOf(out.size() + 1));
            out.put(str(l, "id"), a);
        }
        return ok(new ArrayList<>(out.values()));
    }

    /** BlockUserRequest in (userId, block); the block list of the token's user changes. */
    static Object block(Request req) {
        JsonObject me = req.requireUser();
        JsonObject body = req.json();
        String other = str(body, "userId");
        if (other == null) throw new HttpError(400, "userId is required");
        boolean on = !body.has("block") || body.get("block").getAsBoolean();
        String meId = str(me, "id");
        req.data().all("blocks").asList().removeIf(b -> meId.equals(str(b.getAsJsonObject(), "userId"))
                && other.equals(str(b.getAsJsonObject(), "blockedUserId")));
        if (on) {
            JsonObject b = new JsonObject();
            b.addProperty("id", UUID.randomUUID().toString());
            b.addProperty("userId", meId);
            b.addProperty("blockedUserId", other);
            req.data().insert("blocks", b);
        }
        return ok(true);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
