// Stand-in for Cloud Firestore (not served here): documents are kept in memory in this process
// (FirestoreStore) and snapshot listeners are called on the main thread after each write.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> filters;
    private final List<Object[]> orders;
    private final Object[] startAt;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), null, -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, List<Object[]> orders, Object[] startAt, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.startAt = startAt;
        this.limit = limit;
    }

    private Query with(Object[] filter, Object[] order, Object[] start, long lim) {
        List<Object[]> f = new ArrayList<>(filters);
        if (filter != null) f.add(filter);
        List<Object[]> o = new ArrayList<>(orders);
        if (order != null) o.add(order);
        return new Query(firestore, collectionPath, f, o, start != null ? start : startAt, lim);
    }

    public Query whereEqualTo(String field, Object value) {
        return with(new Object[]{field, "==", value}, null, null, limit);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return with(new Object[]{field, ">=", value}, null, null, limit);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        return with(null, new Object[]{field, direction}, null, limit);
    }

    public Query startAt(Object... values) {
        return with(null, null, values, limit);
    }

    /**
     * Any n below zero here means no limit and zero gives an empty result, whereas Firestore's
     * limit throws IllegalArgumentException for any n that is not positive.
     */
    public Query limit(long n) {
        return with(null, null, null, n);
    }

    List<DocumentSnapshot> run() {
        List<DocumentSnapshot> out = new ArrayList<>();
        synchronized (firestore.store) {
            Map<String, Map<String, Object>> docs = firestore.store.collections.get(collectionPath);
            if (docs != null) {
                for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
                    if (matches(e.getValue())) out.add(new QueryDocumentSnapshot(new DocumentReference(firestore, collectionPath, e.getKey()), e.getValue()));
                }
            }
        }
        // Documents that tie on every orderBy field keep the store's iteration order, whereas
        // Firestore breaks such ties by document ID, so the order of equal rows can differ from a
        // live query.
        out.sort((a, b) -> {
            for (Object[] o : orders) {
                int c = FirestoreStore.compare(a.get((String) o[0]), b.get((String) o[0]));
                if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
            }
            return 0;
        });
        if (startAt != null) {
            List<DocumentSnapshot> kept = new ArrayList<>();
            for (DocumentSnapshot d : out) {
                boolean after = true;
                // Extra startAt values beyond the number of orderBy clauses are silently ignored,
                // whereas Firestore throws when startAt gets more values than there are orderBy
                // clauses.
                for (int i = 0; i < startAt.length && i < orders.size(); i++) {
                    int c = FirestoreStore.compare(d.get((String) orders.get(i)[0]), startAt[i]);
                    if (orders.get(i)[1] == Direction.DESCENDING) c = -c;
                    if (c < 0) after = false;
                    if (c != 0) break;
                }
                if (after) kept.add(d);
            }
            out = kept;
        }
        if (limit >= 0 && out.size() > limit) out = new ArrayList<>(out.subList(0, (int) limit));
        return out;
    }

    private boolean matches(Map<String, Object> doc) {
        for (Object[] f : filters) {
            Object v = doc.get((String) f[0]);
            if ("==".equals(f[1]) && !FirestoreStore.same(FirestoreStore.resolve(f[2]), v)) return false;
            if (">=".equals(f[1]) && (v == null || FirestoreStore.compare(v, f[2]) < 0)) return false;
        }
        for (Object[] o : orders) if (!doc.containsKey((String) o[0])) return false;
        return true;
    }

    public Task<QuerySnapshot> get() {
        return FirestoreStore.done(new QuerySnapshot(this, run()), null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.store.listen(new Listener(this, listener));
    }

    static final class Listener {
        final Query query;
        final EventListener<QuerySnapshot> listener;

        Listener(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        void fire() {
            listener.onEvent(new QuerySnapshot(query, query.run()), null);
        }
    }
}
