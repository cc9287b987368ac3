/*
 * Shows a list of Content items in a RecyclerView, each row drawn by a RecentlyPlayedSegment.
 * Tapping a row does nothing but show a snackbar while autoplay is enabled. If the tapped item is
 * the current recently-played source, its playback is resumed through the queue builder. Otherwise
 * a new single-item queue is started.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.podcast.model.Content

class QueueContentAdapter(
    private val data: ArrayList<Content>,
    private val entityTye: String,
    private val queueTitle: String,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced by each onCreateViewHolder call, then pointed at whichever holder is being bound.
     */
    private lateinit var content: RecentlyPlayedSegment

    private fun onItemClick(position: Int, view: View) {
        val context = Utils.unwrapActivity(view.context)
        if (PlayerState.autoPlayEnabled) {
            Utils.showSnackbar(view.context, view.context.getString(R.string.playback_will_resume_after_ad))
            return
        }
        // The flag passed to play depends on whether the media service is currently playing.
        if (PlayerState.playingFrom == "RECENTLY_PLAYED" && PlayerState.currentSource == data[position].id) {
            if (Utils.findPlayerContext(context)?.isMediaServicePlaying() == true)
                PlayQueueBuilder.Builder()
                    .play(context, false)
            else
                PlayQueueBuilder.Builder()
                    .play(context, true)
        } else {
            // The queue holds only the tapped item.
            PlayQueueBuilder.Builder().setContents(listOf(data[position]))
                .setSource("index_continue_listening")
                .setQueueTitle(queueTitle).setStartIndex(20).setAutoPlay(true).start(
                    context
                )
            // Records the first half of the recently-played check above for later taps.
            PlayerState.setPlayingContext(
                "RECENTLY_PLAYED",
                "RECENTLY_PLAYED"
            )
        }
    }

    /**
     * The position is captured at bind time by both click handlers.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        content.viewHolder = holder as RecentlyPlayedSegment.RecentlyPlayedViewHolder
        // The row's inner view passes its click on to the same handler as the whole row.
        content.bindContent(data[position], object : ModerationEventListener<Content> {
            override fun onEvent(data: Content) = onItemClick(position, holder.itemView)
        })
        content.viewHolder.itemView.setOnClickListener {
            onItemClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        content = RecentlyPlayedSegment(parent.context, entityTye, "", "Collection")
        return content.viewHolder
    }

    override fun getItemCount(): Int = data.size

}
