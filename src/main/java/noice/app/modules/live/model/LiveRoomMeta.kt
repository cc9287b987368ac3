/*
 * Parcelable holder of a live room's counters plus the user's reminder opt-in, which is the only
 * mutable constructor field. Each nullable count crosses the Parcel as a presence int, followed by
 * the value only when present. The creator reads them back in exactly the write order, so adding
 * or reordering a field means changing writeToParcel and createFromParcel together.
 * isRecordingEnabled sits outside the constructor, so it is left out of the parcel and also out of
 * data-class equality and copy.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

/**
 * POJO used for storing the live room meta data like total participants, comments , shares and reaction count
 * **/

data class LiveRoomMeta(
    private val chatCount: Int? = null,
    private val guestParticipantCount: Int? = null,
    private val participantCount: Int? = null,
    private val reactionCount: Long? = null,
    private val shareCount: Int? = null,
    private var reminderOptIn: Boolean = false
) : Parcelable {
    /** The guest count, under the name the room settings intent is given it by. */
    val guestCount: Int? get() = getGuestParticipantCount()

    /** Whether the room records, when the room's metadata says so (read from its JSON; not parcelled). */
    var isRecordingEnabled: Boolean? = null

    companion object {
        @JvmField
        val CREATOR: Creator<LiveRoomMeta> = object : Creator<LiveRoomMeta> {
            override fun createFromParcel(parcel: Parcel): LiveRoomMeta =
                LiveRoomMeta(
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    reminderOptIn = parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<LiveRoomMeta?> = arrayOfNulls(size)
        }
    }

    fun getGuestParticipantCount() = guestParticipantCount

    fun getParticipantCount() = participantCount

    fun getReminderOptIn(): Boolean {
        return reminderOptIn
    }

    fun setReminderOptIn(optIn: Boolean) {
        reminderOptIn = optIn
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // Example: chatCount 5 and guestParticipantCount null write 1, 5, 0. The reader then
            // takes no value for the guest field after the 0.
            if (chatCount == null) writeInt(0) else {
                writeInt(1)
                writeInt(chatCount)
            }

            if (guestParticipantCount == null) writeInt(0) else {
                writeInt(1)
                writeInt(guestParticipantCount)
            }


            if (participantCount == null) writeInt(0) else {
                writeInt(1)
                writeInt(participantCount)

            }

            if (reactionCount == null) writeInt(0) else {
                writeInt(1)
                writeLong(reactionCount)

            }

            if (shareCount == null) writeInt(0) else {
                writeInt(1)
                writeInt(shareCount)

            }

            writeInt(if (reminderOptIn) 1 else 0)
        }
    }
}
