// Stand-in for Cloud Firestore (not served here): documents are kept in memory in this process
// (FirestoreStore) and snapshot listeners are called on the main thread after each write.
package com.google.firebase.firestore;

public abstract class FieldValue {
    FieldValue() {
    }

    static final class ServerTimestampValue extends FieldValue {
    }

    static final class IncrementValue extends FieldValue {
        final double by;

        IncrementValue(double by) {
            this.by = by;
        }
    }

    static final class DeleteValue extends FieldValue {
    }

    public static FieldValue serverTimestamp() {
        return new ServerTimestampValue();
    }

    public static FieldValue increment(long l) {
        return new IncrementValue(l);
    }

    public static FieldValue increment(double d) {
        return new IncrementValue(d);
    }

    public static FieldValue delete() {
        return new DeleteValue();
    }
}
