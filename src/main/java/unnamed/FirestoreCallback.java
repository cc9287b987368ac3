/*
 * Callback that receives a result of type T together with a FirebaseFirestoreException argument.
 */
package unnamed;

import com.google.firebase.firestore.FirebaseFirestoreException;

public interface FirestoreCallback<T>{
    void onComplete(T document, FirebaseFirestoreException e);
}
