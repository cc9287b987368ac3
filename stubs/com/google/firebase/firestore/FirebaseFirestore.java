// Stand-in for Cloud Firestore (not served here): documents are kept in memory in this process
// (FirestoreStore) and snapshot listeners are called on the main thread after each write.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();

    final FirestoreStore store = new FirestoreStore();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    public static synchronized FirebaseFirestore getInstance() {
        return INSTANCES.computeIfAbsent("[DEFAULT]", k -> new FirebaseFirestore());
    }

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        String name = app == null ? "[DEFAULT]" : app.getName();
        return INSTANCES.computeIfAbsent(name, k -> new FirebaseFirestore());
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public DocumentReference document(String path) {
        int cut = path.lastIndexOf('/');
        return new DocumentReference(this, path.substring(0, cut), path.substring(cut + 1));
    }

    /** Runs the function at once against the store; the writes it made are applied when it returns. */
    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        Transaction t = new Transaction(this);
        try {
            T result;
            synchronized (store) {
                result = function.apply(t);
                t.commit();
            }
            return FirestoreStore.done(result, null);
        } catch (Exception e) {
            return FirestoreStore.done(null, e);
        }
    }
}
