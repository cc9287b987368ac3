// Stand-in for Cloud Firestore (not served here): documents are kept in memory in this process
// (FirestoreStore) and snapshot listeners are called on the main thread after each write.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return collectionPath + "/" + id;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(firestore, getPath() + "/" + path);
    }

    public Task<Void> set(Object data) {
        return set(data, null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        try {
            firestore.store.write(collectionPath, id, FirestoreStore.fields(data), options != null && options.merge);
            return FirestoreStore.done(null, null);
        } catch (RuntimeException e) {
            return FirestoreStore.done(null, e);
        }
    }

    public Task<Void> update(Map<String, Object> data) {
        if (firestore.store.read(collectionPath, id) == null) {
            return FirestoreStore.done(null, new FirebaseFirestoreException("No document to update: " + getPath(), FirebaseFirestoreException.Code.NOT_FOUND));
        }
        firestore.store.write(collectionPath, id, data, true);
        return FirestoreStore.done(null, null);
    }

    public Task<Void> update(String field, Object value, Object... more) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(field, value);
        // Field names are stored as given, whereas Firestore reads dots as nested paths ("a.b"
        // updates b inside map a); an odd count of extra arguments drops the last one here instead
        // of throwing.
        for (int i = 0; i + 1 < more.length; i += 2) m.put(String.valueOf(more[i]), more[i + 1]);
        return update(m);
    }

    public Task<Void> delete() {
        firestore.store.delete(collectionPath, id);
        return FirestoreStore.done(null, null);
    }

    public Task<DocumentSnapshot> get() {
        return FirestoreStore.done(new DocumentSnapshot(this, firestore.store.read(collectionPath, id)), null);
    }
}
