/*
 * Holds the create-room screen's form as an immutable snapshot: basic fields, nested advance
 * settings, schedule and room-type choices, plus getters that turn them into labels, tab lists and
 * resource ids. Screen code is expected to swap in new instances via copy(), while the two
 * SnapshotStateList fields stay the same mutable instances across copies.
 */
package noice.app.modules.live.feature.createroom

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import noice.app.R
import noice.app.modules.live.model.Participant
import noice.app.modules.live.model.createroom.configs.VipData
import unnamed.ParticipantFactory
import unnamed.PreferencesHolder
import unnamed.isNullOrZero

/**
 * Because copy() is shallow, every copy shares one speakers list, which starts with a single
 * participant from ParticipantFactory, so adding a speaker affects all copies at once.
 */
data class CreateRoomPlusState(
    val tabIndex: Int = 0,
    val roomName: String = "",
    val coverUrl: String = "",
    val pinText: String = "",
    val speakers: SnapshotStateList<Participant> = mutableStateListOf(ParticipantFactory.create()),
    val advanceSettings: AdvanceSettings = AdvanceSettings(),
    val schedule: ScheduleLive = ScheduleLive(),
    val roomType: RoomType = RoomType(),
    val tempAdvSettings: AdvanceSettings = AdvanceSettings(),
    val isValidatorActive: Boolean = false,
    val isVideoTabAccess: Boolean = true,
    val showLoading: Boolean = false,
    val shuffleLoading: Boolean = false,
    val configuration: VipData? = null,
) {

    /**
     * The same type backs both the applied advanceSettings and the editable tempAdvSettings, which
     * keeps the two independent until one is copied into the other.
     */
    data class AdvanceSettings(
        val isAllowToBeSpeakersEnabled: Boolean = true,
        val commentLimitTimeInSeconds: Long = 15L,
        val isRecordingRoomEnabled: Boolean = false,
    )

    data class ScheduleLive(
        val index: Int = 0,
        val date: String? = null,
        val dateLabel: String? = null,
        val time: String? = null,
        val timeLabel: String? = null,
        val dateCardLabel: String? = null,
        val timeCardLabel: String? = null,
    )

    /**
     * selectedIndex picks from roomTypeOptions, and isPaid overrides the label shown for either of
     * them.
     */
    data class RoomType(
        val selectedIndex: Int = 0,
        val isPaid: Boolean = false,
        val rates: Rates = Rates(),
    ) {
        /**
         * For example, index 1 with isPaid false gives "Privat", and index 0 or 1 with isPaid true
         * gives "VIP". Any other index gives "Umum" whatever isPaid is.
         */
        val typeLabel: String
            get() = when (selectedIndex) {
                0 -> if (isPaid) "VIP" else "Umum"
                1 -> if (isPaid) "VIP" else "Privat"
                else -> "Umum"
            }

        /**
         * selectedIndex points into items, so the default of 0 selects 100.
         */
        data class Rates(
            val items: SnapshotStateList<Int> = mutableStateListOf(100, 200, 300, 400, 500, -1),
            val selectedIndex: Int = 0,
        )
    }

    /**
     * tabIndex indexes this list, so when video access is off, index 0 means audio.
     */
    val tabs: List<String>
        get() = if (isVideoTabAccess) listOf("Video", "Audio") else listOf("Audio")

    /**
     * These body properties sit outside the constructor, so equals() ignores them and each new
     * instance, copies included, builds them again.
     */
    val durationOptions: List<Long> = listOf(0L, 15L, 30L, 45L, 60L, 180L)

    val startOptions: List<TitleDesPair> = listOf(
        TitleDesPair(R.string.sekarang, R.string.start_room_instantly),
        TitleDesPair(R.string.schedule_later, R.string.schedule_later_desc)
    )

    val roomTypeOptions: List<TitleDesIconTriplet> = listOf(
        TitleDesIconTriplet(PreferencesHolder.publicIcon(), R.string.general, R.string.public_desc),
        TitleDesIconTriplet(PreferencesHolder.privateIcon(), R.string.privat_text, R.string.private_desc_plus)
    )

    /**
     * Example: with video access and tabIndex 1, the result is "audio".
     */
    val defaultTab: String
        get() = if (isVideoTabAccess && tabIndex == 0) "video" else "audio"

    /** The create screen's pages, one per tab. */
    val pageTitles: List<String>
        get() = tabs

    /** A video room shows the camera placeholder on its page instead of a cover picture. */
    val showCoverPlaceholder: Boolean
        get() = isVideoTabAccess && tabIndex == 0

    /** A room needs a name before it can be created. */
    val isFormValid: Boolean
        get() = roomName.isNotBlank()

    /** Set once the user tried to create the room, so the form shows what is missing. */
    val isSubmitted: Boolean
        get() = isValidatorActive

    /**
     * This returns the applied settings, never tempAdvSettings.
     */
    val roomSettings: AdvanceSettings
        get() = advanceSettings

    /** The room type can be picked once the VIP configuration has loaded. */
    val isRoomTypeEnabled: Boolean
        get() = configuration != null

    /** The submit button's text: start now, or schedule. */
    val submitTextRes: Int
        get() = startOptions.getOrNull(schedule.index)?.titleRes ?: R.string.sekarang

    // ── Computed ───────────────────────────────────────────────────────
    val isRoomNameValid: Boolean
        get() = roomName.length in 3..60

    /**
     * Shows the scheduled label unless isNullOrZero reports schedule.index, which indexes
     * startOptions, as null or zero.
     */
    val liveButtonLabel: Int
        get() = if (!isNullOrZero(schedule.index)) R.string.set_schedule_live else R.string.live_sekarang

    // ── Helper types ───────────────────────────────────────────────────
    data class TitleDesPair(val titleRes: Int, val desRes: Int)
    /**
     * icon takes the value returned by PreferencesHolder, and both other fields are string
     * resource ids.
     */
    data class TitleDesIconTriplet(val icon: Int, val titleRes: Int, val desRes: Int)
}
