package unnamed

import com.google.firebase.firestore.FirebaseFirestore
import noice.app.BaseApplication

/** Player and chat settings read across the app: the Firestore databases and playback switches. */
object DataController {
    /** Comments of episodes and live rooms. */
    val fireStore: FirebaseFirestore
        get() = PlayerState.getFirestore()

    /** Radio chat and radio listeners (the secondary Firebase app). */
    val fireStoreChat: FirebaseFirestore
        get() = BaseApplication.getSecondaryFirestore()

    var isAdPlaying: Boolean
        get() = PlayerState.isAdPlaying
        set(value) {
            PlayerState.isAdPlaying = value
        }
    var isAutoPlayEnabled: Boolean = true
    var isCrossfadeEnabled: Boolean = false
    var isDownloadEnabled: Boolean = true
    var isOfflineMode: Boolean = false

    val playButtonPosition: String
        get() = PlayerState.playButtonPosition

    val sessionTimeoutMillis: Long
        get() = PlayerState.sessionTimeoutMillis
}
