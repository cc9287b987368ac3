/*
 * Lists pending speaker requests for a live room, each row showing a participant's names, a
 * verified badge and a profile image, plus accept and deny buttons. The adapter inflates one
 * SpeakerRequestItemBinding per holder, and bind fills it from the participant at that position. A
 * tap passes the participant's agoraUid to the adapter's onAccept or onDeny callback, then logs an
 * analytics event tagged with roomName and roomId. The owner must set all four lateinit properties
 * before rows can be tapped; otherwise the first click throws
 * UninitializedPropertyAccessException.
 */
package noice.app.modules.live.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.firestore.FirestoreRecyclerAdapter
import noice.app.R
import noice.app.modules.live.model.RoomParticipant
import unnamed.AnalyticsTracker
import unnamed.ImageUtils
import unnamed.SpeakerRequestItemBinding

class SpeakerRequestAdapter protected constructor() : FirestoreRecyclerAdapter<RoomParticipant, SpeakerRequestAdapter.SpeakerViewHolder>(null) {
    lateinit var roomId: String
    lateinit var roomName: String
    /**
     * Called with the requesting participant's agoraUid once the accept button passes its guard;
     * the owner supplies the actual accept logic.
     */
    internal lateinit var onAccept: (agoraUid: Long) -> Unit
    internal lateinit var onDeny: (agoraUid: Long) -> Unit

    inner class SpeakerViewHolder internal constructor(internal val binding: SpeakerRequestItemBinding) : RecyclerView.ViewHolder(binding.root) {
        internal fun bind(speaker: RoomParticipant) {
            binding.tvUserName.setText(speaker.user?.userName)
            if (speaker.user?.isVerified == true) {
                // The badge goes in the end (right) compound-drawable slot.
                binding.tvUserName.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_verified_tag,
                    0
                )
            } else {
                // Holders are recycled, so the badge is cleared explicitly; otherwise a row that
                // once showed a verified user would keep the badge.
                binding.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            binding.tvDisplayName.setText(speaker.user?.displayName)
            ImageUtils.loadImage(
                binding.ivProfile,
                speaker.user?.smallImage,
                true,
                R.drawable.ic_user_profile,
                speaker.user?.originalImage
            )
            // Listeners are set again on every bind, so a recycled row always acts on the
            // participant it currently shows.
            binding.tvAccept.setOnClickListener {
                onAcceptClicked(speaker, this@SpeakerRequestAdapter, it)
            }
            binding.tvDeny.setOnClickListener {
                onDenyClicked(speaker, this@SpeakerRequestAdapter, it)
            }
        }

        private fun onAcceptClicked(speaker: RoomParticipant, adapter: SpeakerRequestAdapter, view: View?) {
            // A missing agoraUid or the -1 value means there is no uid to act on, so neither the
            // callback nor the analytics event fires.
            if (speaker.agoraUid == null || speaker.agoraUid == -1L) return
            adapter.onAccept(speaker.agoraUid ?: -1)
            val params = Bundle().apply {
                putString("roomName", adapter.roomName)
                putString("roomId", adapter.roomId)
                putString("speakerUserId", speaker.user?.id ?: "")
                putString("speakerUsername", speaker.user?.userName ?: "")
                putString("speakerName", speaker.user?.displayName ?: "")
            }
            // The event is logged only after the callback has run.
            AnalyticsTracker.logEventWithSession("speaker_request_accepted", params)
        }

        private fun onDenyClicked(model: RoomParticipant, adapter: SpeakerRequestAdapter, view: View?) {
            // Uses the same uid guard as accept, so a deny without a usable uid is silently
            // ignored.
            if (model.agoraUid == null || model.agoraUid == -1L) return
            adapter.onDeny(model.agoraUid ?: -1)
            val params = Bundle().apply {
                putString("roomName", adapter.roomName)
                putString("roomId", adapter.roomId)
                putString("speakerUserId", model.user?.id ?: "")
                putString("speakerUsername", model.user?.userName ?: "")
                putString("speakerName", model.user?.displayName ?: "")
            }
            AnalyticsTracker.logEventWithSession("speaker_request_denied", params)
        }
    }

    override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int, model: RoomParticipant) {
        holder.bind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder {
        val binding = SpeakerRequestItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SpeakerViewHolder(binding)
    }
}
