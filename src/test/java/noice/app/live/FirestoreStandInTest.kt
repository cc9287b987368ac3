package noice.app.live

import android.app.Application
import android.os.Looper
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/** The Firestore stand-in behind the radio live chat: a comment one client adds reaches another's listener, in order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirestoreStandInTest {
    data class Comment(val chatText: String? = null, val postedTime: Long = 0, val parentId: String? = null, val timestamp: Date? = null)

    @Test
    fun addedCommentsReachTheListenerInOrder() {
        val db = FirebaseFirestore.getInstance()
        val messages = db.collection("Comment").document("prog-1").collection("messages")
        var last: QuerySnapshot? = null
        messages.whereEqualTo("parentId", "prog-1").orderBy("postedTime").startAt(1000L)
            .addSnapshotListener { value, _ -> last = value }
        for ((t, text) in listOf(3000L to "kedua", 2000L to "pertama", 500L to "lama")) {
            messages.add(hashMapOf("chatText" to text, "postedTime" to t, "parentId" to "prog-1", "timestamp" to FieldValue.serverTimestamp()))
        }
        shadowOf(Looper.getMainLooper()).idle()
        val got = last!!.toObjects(Comment::class.java)
        assertEquals(listOf("pertama", "kedua"), got.map { it.chatText })
        assertEquals(true, got.all { it.timestamp != null })
    }
}
