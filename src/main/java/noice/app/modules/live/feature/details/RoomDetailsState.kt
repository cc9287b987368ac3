/*
 * Holds everything the live room details screen shows as one immutable value, with nested types
 * for error display and recorded-room playback. Read-only aliases expose the backing fields, so
 * the state changes by copying and is read through those aliases.
 */
package noice.app.modules.live.feature.details

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import noice.app.model.ExtraData
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RoomConfigConstants
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.podcast.model.Content

/**
 * Defaults are built per instance; speakers is a Compose snapshot list that recomposition
 * observes, and copy() hands the same list to the new state, so edits to it show in every copy.
 * updateMs is the only var, and it counts in equals.
 */
data class RoomDetailsState(
    val room: LiveRoom? = null,
    val speakers: SnapshotStateList<RoomParticipant> = mutableStateListOf(),
    val createRoomStatus: String? = null,
    val content: Content? = null,
    private val fromCatch: Boolean = false,
    val scheduleTime: String? = null,
    val mainButtonLoading: Boolean = false,
    val reminderLoading: Boolean = false,
    private val loading: Boolean = false,
    val initialLoading: Boolean = false,
    val playContentDirectly: Boolean = false,
    val extraData: ExtraData? = null,
    val errorData: ErrorData = ErrorData(),
    val buttonState: RoomDetailButtonState = RoomDetailButtonState.Join(),
    val recordedPlay: RecordedPlay = RecordedPlay(),
    val configConstants: RoomConfigConstants = RoomConfigConstants(),
    val insufficientToken: Boolean = false,
    val insufficientTokenToBid: Boolean = false,
    var updateMs: Long = 0,
) {
    // The names the room details screen reads these fields by.
    val errorState: ErrorData get() = errorData
    val recordedState: RecordedPlay get() = recordedPlay
    val roomConfig: RoomConfigConstants get() = configConstants
    val countdown: String? get() = scheduleTime
    val isJoining: Boolean get() = mainButtonLoading
    val isLoading: Boolean get() = loading
    val episode: Content? get() = content
    /**
     * Same value as episode; both return content.
     */
    val navigationData: Content? get() = content
    /**
     * Null whenever room is null.
     */
    val footer: RoomParticipant? get() = room?.roomHost

    data class ErrorData(
        val showError: Boolean = false,
        val message: String? = null,
        val isCustomError: Boolean = false,
    ) {
        /**
         * Mirrors showError alone; message and isCustomError do not affect it.
         */
        val isError: Boolean get() = showError
    }

    data class RecordedPlay(
        val isRecordedPlayRoom: Boolean = false,
        val isPlaying: Boolean = false,
        val isLoading: Boolean = false,
        val isEventsAttached: Boolean = false,
        val title: String? = null,
    ) {
        val isAvailable: Boolean get() = isRecordedPlayRoom
        /**
         * Returns this same instance.
         */
        val playerState: RecordedPlay get() = this
    }
}
