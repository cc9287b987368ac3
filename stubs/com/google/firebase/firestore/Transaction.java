// Stand-in for Cloud Firestore (not served here): documents are kept in memory in this process
// (FirestoreStore) and snapshot listeners are called on the main thread after each write.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads see the store as it is; writes are kept and applied together when the function returns. */
public class Transaction {
    public interface Function<T> {
        T apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    private final List<Runnable> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference ref) throws FirebaseFirestoreException {
        return new DocumentSnapshot(ref, firestore.store.read(ref.collectionPath, ref.getId()));
    }

    public Transaction set(DocumentReference ref, Object data) {
        return set(ref, data, null);
    }

    public Transaction set(DocumentReference ref, Object data, SetOptions options) {
        Map<String, Object> fields = FirestoreStore.fields(data);
        writes.add(() -> firestore.store.write(ref.collectionPath, ref.getId(), fields, options != null && options.merge));
        return this;
    }

    public Transaction update(DocumentReference ref, Map<String, Object> data) {
        writes.add(() -> firestore.store.write(ref.collectionPath, ref.getId(), data, true));
        return this;
    }

    public Transaction update(DocumentReference ref, String field, Object value, Object... more) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put(field, value);
        for (int i = 0; i + 1 < more.length; i += 2) m.put(String.valueOf(more[i]), more[i + 1]);
        return update(ref, m);
    }

    public Transaction delete(DocumentReference ref) {
        writes.add(() -> firestore.store.delete(ref.collectionPath, ref.getId()));
        return this;
    }

    void commit() {
        for (Runnable w : writes) w.run();
    }
}
