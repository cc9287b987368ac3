// Stand-in for Cloud Firestore (not served here): documents are kept in memory in this process
// (FirestoreStore) and snapshot listeners are called on the main thread after each write.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The documents of one FirebaseFirestore instance: path of the collection -> id -> fields. */
final class FirestoreStore {
    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(d.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (j, t, c) -> new Date(j.getAsLong()))
            .create();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();
    private final List<Query.Listener> listeners = new CopyOnWriteArrayList<>();

    static <T> Task<T> done(T result, Exception error) {
        return error == null ? Tasks.forResult(result) : Tasks.forException(error);
    }

    synchronized Map<String, Object> read(String collection, String id) {
        Map<String, Map<String, Object>> c = collections.get(collection);
        return c == null ? null : c.get(id);
    }

    synchronized void write(String collection, String id, Map<String, Object> fields, boolean merge) {
        Map<String, Map<String, Object>> c = collections.computeIfAbsent(collection, k -> new LinkedHashMap<>());
        Map<String, Object> old = c.get(id);
        // Merge keeps old fields but replaces a nested map whole, whereas Firestore's merge
        // reaches into nested maps; a delete sentinel in a plain set is dropped here instead of
        // rejected.
        Map<String, Object> doc = merge && old != null ? new LinkedHashMap<>(old) : new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            if (v instanceof FieldValue.DeleteValue) {
                doc.remove(e.getKey());
            } else if (v instanceof FieldValue.IncrementValue) {
                Object before = doc.get(e.getKey());
                double by = ((FieldValue.IncrementValue) v).by;
                double base = before instanceof Number ? ((Number) before).doubleValue() : 0;
                // increment(2.0) on a long field stores a long here because by is whole, whereas
                // Firestore stores a double when either operand is one.
                doc.put(e.getKey(), by == Math.rint(by) && !(before instanceof Double) ? (Object) (long) (base + by) : (Object) (base + by));
            } else {
                doc.put(e.getKey(), resolve(v));
            }
        }
        c.put(id, doc);
        changed(collection);
    }

    synchronized void delete(String collection, String id) {
        Map<String, Map<String, Object>> c = collections.get(collection);
        if (c != null && c.remove(id) != null) changed(collection);
    }

    ListenerRegistration listen(Query.Listener l) {
        listeners.add(l);
        MAIN.post(l::fire);
        return () -> listeners.remove(l);
    }

    private void changed(String collection) {
        for (Query.Listener l : listeners) {
            if (l.query.collectionPath.equals(collection)) MAIN.post(l::fire);
        }
    }

    // ---------------------------------------------------------------- values

    /** Server values become real ones; POJOs become field maps. */
    @SuppressWarnings("unchecked")
    static Object resolve(Object v) {
        // Uses this device's clock at write time, not the server's.
        if (v instanceof FieldValue.ServerTimestampValue) return new Date();
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Date) return v;
        if (v instanceof Number) return v instanceof Float || v instanceof Double ? (Object) ((Number) v).doubleValue() : (Object) ((Number) v).longValue();
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), resolve(e.getValue()));
            return out;
        }
        if (v instanceof Iterable) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Iterable<Object>) v) out.add(resolve(o));
            return out;
        }
        return fromJson(GSON.toJsonTree(v));
    }

    static Map<String, Object> fields(Object data) {
        Object r = resolve(data);
        if (!(r instanceof Map)) throw new IllegalArgumentException("document data must be a map or an object");
        @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) r;
        return m;
    }

    static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) m.put(f.getKey(), fromJson(f.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement i : e.getAsJsonArray()) l.add(fromJson(i));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        double d = p.getAsDouble();
        // A whole double such as 2.0 from a POJO field comes back as a Long, whereas Firestore
        // keeps it a double.
        return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) p.getAsLong() : (Object) d;
    }

    static JsonElement toJson(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof Date) return new JsonPrimitive(((Date) v).getTime());
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), toJson(e.getValue()));
            return o;
        }
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object i : (List<?>) v) a.add(toJson(i));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    /** Orders values as Firestore does within one type: numbers and dates by value, strings by text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        // Values of different types fall back to text order, and a Date can equal a number;
        // Firestore ranks by type first, timestamps after numbers, so those never match.
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Date) a = ((Date) a).getTime();
        if (b instanceof Date) b = ((Date) b).getTime();
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number || a instanceof Date) return b != null && compare(a, b) == 0 && (b instanceof Number || b instanceof Date);
        return a == null ? b == null : a.equals(b);
    }
}
