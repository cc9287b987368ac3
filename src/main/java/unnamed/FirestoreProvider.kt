package unnamed

import com.google.firebase.firestore.FirebaseFirestore
import noice.app.BaseApplication

/** The database of the radio live chat (the secondary Firebase app's Firestore). */
object FirestoreProvider {
    fun getDatabase(): FirebaseFirestore = BaseApplication.getSecondaryFirestore()
}
