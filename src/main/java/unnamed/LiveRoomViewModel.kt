package unnamed

import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.ListenerRegistration

/**
 * Activity-scoped holder of the live-count listener the home rows share: the listener counts
 * kept per content in the "Content" collection (field "listeners", as PlayerAnalyticsManager
 * writes them), reported per room id.
 */
class LiveRoomViewModel : ViewModel() {

    var participantListener: ListenerRegistration? = null

    fun listenParticipantCount(onCount: (roomId: String, participantCount: Int) -> Unit) {
        participantListener?.remove()
        participantListener = PlayerState.getFirestore().collection("Content")
            .addSnapshotListener { snapshot, _ ->
                snapshot?.documents?.forEach { doc ->
                    onCount(doc.id, doc.getLong("listeners")?.toInt() ?: 0)
                }
            }
    }

    override fun onCleared() {
        participantListener?.remove()
        participantListener = null
        super.onCleared()
    }
}
