// Stand-in of the app's REST back end: the money and ads part's endpoints (accounting-api wallet,
// purchases and coin history, assets-api coin packages, subscription-api, campaign-api, live-api
// gifts and leaderboard, ads-api and the catalog-api ads config). Coins are this stub's own ledger:
// a purchase with enough coins is stored (CatalogRoutes then shows the content as bought) and
// lowers the balance; one without enough is refused. No store purchase is ever accepted here.
package noice.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import noice.stub.StubServer.HttpError;
import noice.stub.StubServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static noice.stub.StubData.str;
import static noice.stub.StubServer.ok;

/**
 * Adds the money and ads endpoints to the server after merging their seed data, and serves them
 * from the shared StubData collections. Purchases and gifts both spend through one helper: it
 * takes free coins before paid ones, refuses with statusCode 1127 when the two together fall
 * short, and stores a COMPLETED transaction that the history and detail views later reshape by its
 * type. A purchase looks up its id first as content, then as a room, then as a subscription price,
 * and a user's second purchase of the same id is refused with 1128. Buying a price also stores an
 * active subscription, and while the user has one the ads config comes back empty. A gift adds its
 * diamonds to the room host's wallet and announces both the gift and that wallet on the room's
 * channels, while the top-up key pair is made once per data set and only its public point and IV
 * are returned.
 */
public final class MoneyRoutes {

    /** statusCode the app reads as "already purchased". */
    static final int ALREADY_PURCHASED = 1128;
    /** statusCode for a balance below the price. */
    static final int NOT_ENOUGH_COINS = 1127;

    private MoneyRoutes() {
    }

    public static void register(StubServer s) {
        CatalogRoutes.mergeSeed(s.data(), "/noice/stub/money-seed.json");
        // accounting-api
        s.route("GET", "/accounting-api/wallet", req -> ok(walletView(wallet(req, req.requireUser()))));
        s.route("POST", "/accounting-api/transaction/purchase", MoneyRoutes::purchase);
        s.route("POST", "/accounting-api/v1/transaction/buy", req -> {
            req.requireUser();
            // a store receipt would be checked against the store here; none is served, so none passes
            throw new HttpError(400, 400, "Purchase could not be verified");
        });
        s.route("GET", "/accounting-api/wallet-transaction", req -> {
            JsonObject u = req.requireUser();
            List<JsonObject> rows = req.data().where("transactions", "userId", str(u, "id"));
            rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "createdAt"))).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject t : rows) out.add(historyView(t));
            return CatalogRoutes.pageOf(req, out);
        });
        s.route("GET", "/accounting-api/wallet-transaction/{transactionId}", req -> {
            JsonObject u = req.requireUser();
            JsonObject t = req.data().byId("transactions", req.param("transactionId"));
            if (t == null) for (JsonObject o : req.data().where("transactions", "transactionId", req.param("transactionId"))) t = o;
            if (t == null || !Objects.equals(str(t, "userId"), str(u, "id"))) throw new HttpError(404, "Transaction not found");
            return ok(detailView(t));
        });
        // assets-api
        s.route("GET", "/assets-api/coin-package", req -> ok(req.data().all("coinPackages")));
        s.route("GET", "/configuration-api/api-config", req -> ok(apiConfig(req.data())));
        // subscription-api
        s.route("GET", "/subscription-api/subscription-packages", req -> ok(req.data().all("subscriptionPackages")));
        s.route("GET", "/subscription-api/user-subscription", req -> {
            JsonObject u = req.requireUser();
            JsonArray out = new JsonArray();
            for (JsonObject sub : req.data().where("userSubscriptions", "userId", str(u, "id")))
                if ("active".equals(str(sub, "status"))) out.add(subscriptionView(sub));
            return ok(out);
        });
        s.route("POST", "/subscription-api/user-subscription/unsubscribe", req -> {
            JsonObject u = req.requireUser();
            for (JsonObject sub : req.data().where("userSubscriptions", "userId", str(u, "id"))) {
                if (!"active".equals(str(sub, "status"))) continue;
                sub.addProperty("isCancelled", true); // stays active until its end time, not renewed
                return ok(subscriptionView(sub));
            }
            throw new HttpError(404, "No active subscription");
        });
        // campaign-api
        s.route("GET", "/campaign-api/participants/{receiverId}/campaigns", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : req.data().where("campaigns", "receiverId", req.param("receiverId"))) out.add(c);
            return ok(out);
        });
        // live-api gifts
        s.route("GET", "/live-api/room/{id}/gifts", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : req.data().list("gifts")) {
                JsonObject v = g.deepCopy();
                v.addProperty("roomId", req.param("id"));
                out.add(v);
            }
            return ok(out);
        });
        s.route("POST", "/live-api/room/{id}/gifts", MoneyRoutes::sendGift);
        s.route("GET", "/live-api/room/{id}/gifts/history", req -> {
            List<JsonObject> rows = req.data().where("giftsSent", "roomId", req.param("id"));
            List<JsonElement> out = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject h = rows.get(i);
                JsonObject v = new JsonObject();
                v.add("gift", req.data().byId("gifts", str(h, "giftId")));
                v.addProperty("messageId", str(h, "messageId"));
                v.addProperty("messageText", str(h, "messageText"));
                v.addProperty("quantity", String.valueOf(h.get("quantity").getAsInt()));
                JsonObject sender = req.data().byId("users", str(h, "userId"));
                if (sender != null) v.add("sender", CatalogRoutes.userView(sender));
                v.addProperty("sentAt", str(h, "createdAt"));
                v.addProperty("updatedAt", str(h, "createdAt"));
                out.add(v);
            }
            return CatalogRoutes.pageOf(req, out);
        });
        s.route("GET", "/live-api/room/{id}/leaderboard", req -> {
            Map<String, Integer> coins = new HashMap<>();
            for (JsonObject h : req.data().where("giftsSent", "roomId", req.param("id")))
                coins.merge(str(h, "userId"), h.get("coins").getAsInt(), Integer::sum);
            List<Map.Entry<String, Integer>> ranked = new ArrayList<>(coins.entrySet());
            ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            JsonArray board = new JsonArray();
            JsonObject me = null;
            JsonObject u = req.user();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject leader = new JsonObject();
                leader.addProperty("coins", (double) ranked.get(i).getValue());
                leader.addProperty("rank", i + 1);
                JsonObject user = req.data().byId("users", ranked.get(i).getKey());
                if (user != null) leader.add("user", CatalogRoutes.userView(user));
                board.add(leader);
                if (u != null && ranked.get(i).getKey().equals(str(u, "id"))) me = leader;
            }
            JsonObject out = new JsonObject();
            out.add("leaderboard", board);
            out.add("currentUser", me);
            return ok(out);
        });
        // ads: placements by page and the player's ad config
        s.route("GET", "/ads-api/v1/ads/adsEntityType/{adsEntityType}/adsEntityValue/{adsEntityValue}", req -> {
            for (JsonObject a : req.data().where("ads", "adsEntityType", req.param("adsEntityType")))
                if (req.param("adsEntityValue").equals(str(a, "adsEntityValue"))) return ok(a);
            throw new HttpError(404, "No ads for this page");
        });
        s.route("GET", "/catalog-api/v2/ads-config", req -> {
            JsonArray out = new JsonArray();
            if (!hasActiveSubscription(req)) { // VIP listens without ads
                for (JsonObject a : req.data().list("adsConfig")) {
                    JsonObject v = a.deepCopy(); // the ad tag is this server's VMAP, which the app's ad proxy fetches
                    v.addProperty("url", "http://" + req.header("Host") + "/ads-api/vast/" + str(a, "id") + ".xml");
                    out.add(v);
                }
            }
            return ok(out);
        });
        // the ad tags: a VMAP with one pre-roll break whose VAST (an audio ad) is served below
        s.route("GET", "/ads-api/vast/{file}", req -> {
            String base = "http://" + req.header("Host") + "/ads-api/";
            String id = req.param("file").replace(".xml", "");
            if (id.endsWith("-inline")) {
                JsonObject a = req.data().byId("adsConfig", id.substring(0, id.length() - "-inline".length()));
                if (a == null) throw new HttpError(404, "No such ad");
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"><Ad id=\"" + str(a, "id") + "\"><InLine>"
                        + "<AdSystem>stub</AdSystem><AdTitle>" + str(a, "title") + "</AdTitle><Impression><![CDATA[" + base + "impression]]></Impression>"
                        + "<Creatives><Creative><Linear><Duration>00:00:" + String.format("%02d", intOf(a, "durationSeconds")) + "</Duration><MediaFiles>"
                        + "<MediaFile delivery=\"progressive\" type=\"audio/mpeg\"><![CDATA[" + str(a, "mediaUrl") + "]]></MediaFile>"
                        + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
            }
            if (req.data().byId("adsConfig", id) == null) throw new HttpError(404, "No such ad");
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">"
                    + "<vmap:AdBreak timeOffset=\"start\" breakType=\"linear\" breakId=\"preroll\"><vmap:AdSource id=\"preroll-1\" allowMultipleAds=\"false\" followRedirects=\"true\">"
                    + "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[" + base + "vast/" + id + "-inline.xml]]></vmap:AdTagURI></vmap:AdSource></vmap:AdBreak></vmap:VMAP>";
        });
        s.route("GET", "/ads-api/impression", req -> {
            req.data().insert("adImpressions", new JsonObject());
            return "";
        });
    }

    // ---------------------------------------------------------------- top-up keys

    /**
     * The server's half of the top-up's key agreement: its secp256r1 public point (uncompressed,
     * Base64) and an AES IV, made once per run and kept in "apiConfig" with the private key.
     */
    static synchronized JsonObject apiConfig(StubData data) {
        JsonObject doc = data.doc("apiConfig");
        if (!doc.has("serverPublicKey")) {
            try {
                java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("EC");
                gen.initialize(new java.security.spec.ECGenParameterSpec("secp256r1"));
                java.security.KeyPair pair = gen.generateKeyPair();
                java.security.spec.ECPoint w = ((java.security.interfaces.ECPublicKey) pair.getPublic()).getW();
                byte[] point = new byte[65];
                point[0] = 4;
                System.arraycopy(fixed(w.getAffineX()), 0, point, 1, 32);
                System.arraycopy(fixed(w.getAffineY()), 0, point, 33, 32);
                byte[] iv = new byte[16];
                new java.security.SecureRandom().nextBytes(iv);
                java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
                doc.addProperty("serverPublicKey", b64.encodeToString(point));
                doc.addProperty("iv", b64.encodeToString(iv));
                doc.addProperty("serverPrivateKey", b64.encodeToString(pair.getPrivate().getEncoded()));
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        JsonObject out = new JsonObject();
        out.add("serverPublicKey", doc.get("serverPublicKey"));
        out.add("iv", doc.get("iv"));
        return out;
    }

    /** A coordinate as exactly 32 unsigned big-endian bytes. */
    private static byte[] fixed(java.math.BigInteger v) {
        byte[] raw = v.toByteArray();
        byte[] out = new byte[32];
        int n = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - n, out, 32 - n, n);
        return out;
    }

    // ---------------------------------------------------------------- purchases

    /** POST transaction/purchase: content, livestream ticket or a subscription price, paid in coins. */
    private static Object purchase(Request req) {
        JsonObject u = req.requireUser();
        JsonObject body = req.json();
        String entityId = str(body, "entityId");
        String type = str(body, "entityType");
        if (entityId == null) throw new HttpError(400, "entityId is required");
        JsonObject content = req.data().byId("contents", entityId);
        JsonObject room = req.data().byId("rooms", entityId);
        JsonObject price = subscriptionPrice(req, entityId);
        int cost;
        String title;
        if (content != null) {
            cost = intOf(content, "price");
            title = str(content, "title");
        } else if (room != null) {
            cost = room.has("ticket") && room.get("ticket").isJsonObject() ? intOf(room.getAsJsonObject("ticket"), "price")
                    : room.has("ticketPrice") ? intOf(room, "ticketPrice") : intOf(room, "price");
            title = str(room, "title");
        } else if (price != null) {
            cost = intOf(price, "price");
            title = str(price, "label");
        } else {
            throw new HttpError(404, "Nothing to buy with id " + entityId);
        }
        for (JsonObject p : req.data().where("purchases", "entityId", entityId))
            if (Objects.equals(str(p, "userId"), str(u, "id"))) throw new HttpError(409, ALREADY_PURCHASED, "Already purchased");
        if (price != null && hasActiveSubscription(req)) throw new HttpError(409, ALREADY_PURCHASED, "Already subscribed");
        JsonObject wallet = wallet(req, u);
        JsonObject tx = spend(req, u, wallet, cost, "PURCHASE");
        tx.addProperty("entityId", entityId);
        tx.addProperty("entityType", type);
        tx.addProperty("entitySubType", str(body, "entitySubType"));
        tx.addProperty("entityTitle", title);
        tx.addProperty("label", title);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("userId", str(u, "id"));
        purchase.addProperty("entityId", entityId);
        purchase.addProperty("entityType", type);
        purchase.addProperty("coins", cost);
        purchase.addProperty("transactionId", str(tx, "id"));
        req.data().insert("purchases", purchase);

        JsonObject out = new JsonObject();
        out.addProperty("id", str(tx, "id"));
        out.add("wallet", walletView(wallet));
        if (content != null) out.add("entityDetails", CatalogRoutes.content(req, content, true));
        if (room != null) {
            JsonObject live = new JsonObject();
            live.addProperty("roomId", entityId);
            out.add("live", live);
        }
        if (price != null) {
            JsonObject sub = new JsonObject();
            sub.addProperty("userId", str(u, "id"));
            sub.addProperty("priceId", entityId);
            sub.addProperty("packageName", title);
            sub.addProperty("status", "active");
            sub.addProperty("isCancelled", false);
            sub.addProperty("expirePeriod", intOf(price, "validity"));
            sub.addProperty("priceCoin", cost);
            sub.addProperty("endTime", StubData.iso(java.time.Instant.now().plus(java.time.Duration.ofDays(intOf(price, "validity")))));
            req.data().insert("userSubscriptions", sub);
            JsonObject user = req.data().byId("users", str(u, "id"));
            if (user != null) user.addProperty("isSubscribed", true);
            for (JsonObject pkg : req.data().list("subscriptionPackages"))
                if (Objects.equals(str(pkg, "id"), str(price, "packageId"))) out.add("subscription", pkg);
        }
        return ok(out);
    }

    private static Object sendGift(Request req) {
        JsonObject u = req.requireUser();
        JsonObject body = req.json();
        JsonObject gift = req.data().byId("gifts", str(body, "giftId"));
        if (gift == null) throw new HttpError(404, "Gift not found");
        int quantity = body.has("quantity") && !body.get("quantity").isJsonNull() ? Math.max(1, body.get("quantity").getAsInt()) : 1;
        int cost = intOf(gift, "priceInCoins") * quantity;
        JsonObject wallet = wallet(req, u);
        JsonObject tx = spend(req, u, wallet, cost, "GIFT");
        tx.addProperty("giftName", str(gift, "name"));
        tx.addProperty("giftQuantity", quantity);
        tx.addProperty("giftAmountCoins", cost);
        tx.addProperty("entityId", req.param("id"));
        tx.addProperty("entityType", "livestream"); // PurchaseSubTypes values
        tx.addProperty("label", str(gift, "name"));
        JsonObject sent = new JsonObject();
        sent.addProperty("roomId", req.param("id"));
        sent.addProperty("userId", str(u, "id"));
        sent.addProperty("giftId", str(gift, "id"));
        sent.addProperty("quantity", quantity);
        sent.addProperty("coins", cost);
        sent.addProperty("messageId", str(body, "messageId"));
        sent.addProperty("messageText", str(body, "messageText"));
        req.data().insert("giftsSent", sent);
        // the room's gift channel hears the gift, in the shape its clients read (GiftMessage)
        JsonObject heard = new JsonObject();
        heard.addProperty("giftId", str(gift, "id"));
        heard.addProperty("name", str(gift, "name"));
        heard.addProperty("quantity", quantity);
        heard.addProperty("priceInCoins", intOf(gift, "priceInCoins"));
        heard.addProperty("valueDiamond", intOf(gift, "valueDiamond"));
        JsonObject image = new JsonObject();
        image.addProperty("url", gift.getAsJsonObject("config").getAsJsonObject("image").get("chatUrlPng").getAsString());
        heard.add("image", image);
        heard.add("sender", CatalogRoutes.userView(u));
        LiveSessionRoutes.announce(req.data(), req.param("id") + "_gift", heard);
        JsonObject room = req.data().byId("rooms", req.param("id"));
        if (room != null) { // the host earns the gift's diamonds
            JsonObject host = req.data().byId("users", str(room, "userId"));
            if (host != null) {
                JsonObject hw = wallet(req, host);
                hw.addProperty("diamondBalance", intOf(hw, "diamondBalance") + intOf(gift, "valueDiamond") * quantity);
                // and the room's wallet channel hears her new wallet, encrypted as the gift channel's gift is
                LiveSessionRoutes.announce(req.data(), req.param("id") + "_wallet", walletView(hw));
            }
        }
        JsonObject out = new JsonObject();
        out.add("senderWallet", walletView(wallet));
        return ok(out);
    }

    /** Takes cost from the wallet, free coins first; refused when the balance is short. Stores the transaction. */
    private static JsonObject spend(Request req, JsonObject u, JsonObject wallet, int cost, String type) {
        int free = intOf(wallet, "freeCoinBalance");
        int paid = intOf(wallet, "coinBalance");
        if (cost < 0) throw new HttpError(400, "Bad price");
        if (free + paid < cost) throw new HttpError(400, NOT_ENOUGH_COINS, "Not enough coins");
        int fromFree = Math.min(free, cost);
        wallet.addProperty("freeCoinBalance", free - fromFree);
        wallet.addProperty("coinBalance", paid - (cost - fromFree));
        JsonObject tx = new JsonObject();
        tx.addProperty("userId", str(u, "id"));
        tx.addProperty("transactionId", "TX" + Long.toString(System.nanoTime(), 36).toUpperCase());
        tx.addProperty("type", type);
        tx.addProperty("transactionStatus", "COMPLETED");
        tx.addProperty("coinAmount", -(cost - fromFree));
        tx.addProperty("freeCoinAmount", -fromFree);
        return req.data().insert("transactions", tx);
    }

    // ---------------------------------------------------------------- views

    private static JsonObject wallet(Request req, JsonObject u) {
        for (JsonObject w : req.data().where("wallets", "userId", str(u, "id"))) return w;
        JsonObject w = new JsonObject();
        w.addProperty("userId", str(u, "id"));
        w.addProperty("coinBalance", 0);
        w.addProperty("freeCoinBalance", 0);
        w.addProperty("diamondBalance", 0);
        return req.data().insert("wallets", w);
    }

    private static JsonObject walletView(JsonObject w) {
        JsonObject v = new JsonObject();
        v.addProperty("coinBalance", intOf(w, "coinBalance"));
        v.addProperty("freeCoinBalance", intOf(w, "freeCoinBalance"));
        v.addProperty("diamondBalance", intOf(w, "diamondBalance"));
        v.addProperty("liveRoomDiamondBalance", intOf(w, "diamondBalance"));
        return v;
    }

    private static JsonObject historyView(JsonObject t) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"id", "transactionId", "transactionStatus", "type", "coinAmount", "freeCoinAmount", "createdAt"})
            if (t.has(f)) v.add(f, t.get(f));
        JsonObject meta = new JsonObject();
        meta.addProperty("label", str(t, "label") == null ? str(t, "type") : str(t, "label"));
        v.add("meta", meta);
        return v;
    }

    private static JsonObject detailView(JsonObject t) {
        JsonObject v = historyView(t);
        String type = str(t, "type");
        JsonObject part = new JsonObject();
        for (String f : new String[]{"createdAt", "entityId", "entityType", "entitySubType", "entityTitle", "label",
                "storePriceFormat", "paymentMethod", "giftName", "giftQuantity", "giftAmountCoins"})
            if (t.has(f)) part.add(f, t.get(f));
        part.addProperty("transactionId", str(t, "transactionId"));
        if ("TOP_UP".equals(type)) v.add("topup", part);
        else if ("GIFT".equals(type)) v.add("gift", part);
        else v.add("purchase", part);
        return v;
    }

    private static JsonObject subscriptionView(JsonObject sub) {
        JsonObject v = sub.deepCopy();
        long days = 0;
        try {
            days = Math.max(0, java.time.Duration.between(java.time.Instant.now(), java.time.Instant.parse(str(sub, "endTime"))).toDays());
        } catch (RuntimeException ignored) {
            // no end time stored
        }
        JsonObject banner = new JsonObject();
        banner.addProperty("daysRemaining", (int) days);
        banner.addProperty("title", str(sub, "packageName"));
        banner.addProperty("message", days + " days left");
        v.add("banner", banner);
        return v;
    }

    private static JsonObject subscriptionPrice(Request req, String priceId) {
        for (JsonObject pkg : req.data().list("subscriptionPackages")) {
            if (!pkg.has("subscriptionPrices")) continue;
            for (JsonElement p : pkg.getAsJsonArray("subscriptionPrices"))
                if (priceId.equals(str(p.getAsJsonObject(), "id"))) return p.getAsJsonObject();
        }
        return null;
    }

    static boolean hasActiveSubscription(Request req) {
        JsonObject u = req.user();
        if (u == null) return false;
        for (JsonObject sub : req.data().where("userSubscriptions", "userId", str(u, "id")))
            if ("active".equals(str(sub, "status"))) return true;
        return false;
    }

    private static int intOf(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
