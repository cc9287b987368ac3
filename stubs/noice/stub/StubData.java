// Stand-in of the app's REST back end: its in-memory data store. Seeded at start from the
// classpath resource /noice/stub/seed.json; collections are JSON arrays of objects with an "id",
// single documents (cdnConfig, remoteConfig ...) are JSON objects. Handlers read and change it.
package noice.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class StubData {

    private final JsonObject db;
    private final SecureRandom random = new SecureRandom();

    public StubData(JsonObject seed) {
        this.db = seed.deepCopy();
    }

    public static StubData fromSeed() {
        try (InputStream in = StubData.class.getResourceAsStream("/noice/stub/seed.json")) {
            if (in == null) throw new IllegalStateException("seed resource /noice/stub/seed.json not on the class path");
            return new StubData(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- collections

    /** The live array of a collection (created empty if absent). */
    public synchronized JsonArray all(String collection) {
        if (!db.has(collection)) db.add(collection, new JsonArray());
        return db.getAsJsonArray(collection);
    }

    /** The objects of a collection, in stored order. */
    public synchronized List<JsonObject> list(String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(collection)) out.add(e.getAsJsonObject());
        return out;
    }

    /** Objects whose field (as a string) equals value. */
    public synchronized List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(collection)) if (Objects.equals(str(o, field), value)) out.add(o);
        return out;
    }

    public synchronized JsonObject byId(String collection, String id) {
        if (id == null) return null;
        List<JsonObject> hit = where(collection, "id", id);
        return hit.isEmpty() ? null : hit.get(0);
    }

    /** Stores o (given a new id and createdAt when missing) and returns it. */
    public synchronized JsonObject insert(String collection, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", newId());
        if (!o.has("createdAt")) o.addProperty("createdAt", now());
        all(collection).add(o);
        return o;
    }

    public synchronized boolean remove(String collection, String id) {
        JsonObject o = byId(collection, id);
        return o != null && all(collection).remove(o);
    }

    /** A single stored document such as "cdnConfig"; created empty if absent. */
    public synchronized JsonObject doc(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    public String newId() {
        return UUID.randomUUID().toString();
    }

    public static String now() {
        return iso(Instant.now());
    }

    // The app reads dates as yyyy-MM-dd'T'HH:mm:ss.SSS'Z' (milliseconds, as the seed writes them).
    public static String iso(Instant t) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .withZone(java.time.ZoneOffset.UTC).format(t);
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---------------------------------------------------------------- tokens

    /**
     * Issues an access token (a JWT whose payload carries the user's "id", which the app reads
     * with android.util.Base64.DEFAULT) and a refresh token, and stores both in "tokens".
     */
    public JsonObject issueTokens(JsonObject user) {
        JsonObject t = new JsonObject();
        t.addProperty("accessToken", jwt(str(user, "id"), str(user, "userType")));
        t.addProperty("refreshToken", newId());
        t.addProperty("userId", str(user, "id"));
        t.addProperty("createdAt", now());
        all("tokens").add(t);
        return t;
    }

    public JsonObject userForToken(String accessToken) {
        if (accessToken == null) return null;
        List<JsonObject> t = where("tokens", "accessToken", accessToken);
        return t.isEmpty() ? null : byId("users", str(t.get(0), "userId"));
    }

    private String jwt(String userId, String type) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        long iat = Instant.now().getEpochSecond();
        // ASCII JSON without '>', '?' or '~' encodes to the same text in the URL-safe and the
        // standard alphabet, and the app decodes the payload with the standard one
        String json = "{\"id\":\"" + userId + "\",\"type\":\"" + type + "\",\"iat\":" + iat
                + ",\"exp\":" + (iat + 30L * 24 * 3600) + ",\"jti\":\"" + Long.toHexString(random.nextLong()) + "\"}";
        String payload = b64.encodeToString(json.getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("stub-back-end".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal((header + "." + payload).getBytes(StandardCharsets.UTF_8));
            return header + "." + payload + "." + b64.encodeToString(sig);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
