package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.ViewCompat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import noice.app.enums.Moderate
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RoomParticipant
import noice.app.utils.PrefUtils

/** View and live-room helpers shared by the live screens and a few custom views. */
object ViewHelper {

    @JvmStatic
    fun setElevation(view: View, elevation: Float) = ViewCompat.setElevation(view, elevation)

    @JvmStatic
    fun setBackground(view: View, drawable: Drawable?) {
        view.background = drawable
    }

    @JvmStatic
    fun getDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    private fun myParticipant(room: LiveRoom?): RoomParticipant? {
        val userId = PrefUtils.getUser()?.id ?: return null
        return room?.roomParticipants?.firstOrNull { it.userId == userId }
    }

    /** The signed-in user's role in the room ("host", "speaker", "listener"), null when not in it. */
    @JvmStatic
    fun getRole(room: LiveRoom?): String? = myParticipant(room)?.type

    /** Whether the signed-in user's participant carries this moderation state. */
    @JvmStatic
    fun isModerated(room: LiveRoom?, moderate: Moderate): Boolean =
        myParticipant(room)?.status == moderate.action

    /** The room's participants on stage: host and speakers. */
    @JvmStatic
    fun stageParticipants(participants: List<RoomParticipant>?): ArrayList<RoomParticipant> =
        ArrayList(participants.orEmpty().filter { it.type == "host" || it.type == "speaker" })
}
