// Stand-in for Cloud Firestore (not served here): documents are kept in memory in this process
// (FirestoreStore) and snapshot listeners are called on the main thread after each write.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return collectionPath.substring(collectionPath.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return collectionPath;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, collectionPath, id);
    }

    public DocumentReference document() {
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document();
        try {
            firestore.store.write(collectionPath, ref.getId(), FirestoreStore.fields(data), false);
            return FirestoreStore.done(ref, null);
        } catch (RuntimeException e) {
            return FirestoreStore.done(null, e);
        }
    }
}
