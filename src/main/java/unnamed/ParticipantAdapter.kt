/*
 * RecyclerView adapter that shows each Participant in hosts as one row, inflating a
 * ParticipantItemBinding for each view holder. Binding compares the participant's user id with the
 * current user from PrefUtils. The current user's row shows the profile and mic views, uses the
 * "you" label and hides the moderator icon. Other rows show the moderator icon, take a name colour
 * from the verified flag, and pass taps on the icon to the listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import noice.app.R
import noice.app.modules.live.model.Participant
import noice.app.utils.PrefUtils

class ParticipantAdapter (
    val context: Context,
    val hosts: ArrayList<Participant>,
    var listener: ModerationEventListener<Participant>?
) : RecyclerView.Adapter<ParticipantAdapter.ParticipantViewHolder>() {

    override fun onBindViewHolder(
        holder: ParticipantAdapter.ParticipantViewHolder,
        position: Int
    ) {
        holder.bind(hosts[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ParticipantAdapter.ParticipantViewHolder = ParticipantViewHolder(
        ParticipantItemBinding.inflate(
            LayoutInflater.from(this.context), parent, false
        )
    )


    override fun getItemCount(): Int = hosts.size

    inner class ParticipantViewHolder(val binding: ParticipantItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(host: Participant) {

            binding.apply {
               // The signed-in user is shown as "you" without the moderator action
               if(host.getParticipantUserId() == PrefUtils.getCurrentUser()?.id) {
                    vProfile.visibility = View.VISIBLE
                    vMicMuted.visibility = View.VISIBLE
                    imgVerifiedModerator.visibility = View.GONE
                    tvProfileName.text = context.getString(R.string.you)
                    ImageLoader.load(
                        imgProfileThumbnail,
                        host.getSmallImage(),
                        true,
                        R.drawable.ic_user_profile,
                        host.getImage()
                    )
                } else {
                    // Both branches set all three visibilities because a recycled holder may still
                    // carry the other branch's state.
                    vProfile.visibility = View.GONE
                    imgVerifiedModerator.visibility = View.VISIBLE
                    // In this branch the mic view follows the verified flag instead of always
                    // showing.
                    vMicMuted.visibility = if(host.getShowVerified()) View.VISIBLE else View.GONE
                    tvProfileName.text =
                        context.getString(R.string.at_username, host.getUserName())
                    if (host.getShowVerified())
                        tvProfileName.setTextColor(
                            ColorResolver.getColor(
                                context,
                                R.color.light_blue
                            )
                        )
                    else
                        tvProfileName.setTextColor(
                            ColorResolver.getColor(
                                context,
                                R.color.white80
                            )
                        )

                    ImageLoader.load(
                        imgProfileThumbnail,
                        host.getSmallImage(),
                        true,
                        R.drawable.ic_user_profile,
                        host.getImage()
                    )


                    imgVerifiedModerator.setOnClickListener {
                        // The listener is read when the tap happens, so one set or cleared after
                        // binding takes effect, and a tap does nothing while it is null.
                        listener?.onEvent(host, 170)
                    }
                }
            }

        }
    }
}
