/*
 * Shows a list of Content items as EpisodeView rows and turns row taps into playback, queueing, or
 * login and VIP prompts. onCreateViewHolder builds an EpisodeView, and its holder becomes the row.
 * onBindViewHolder picks a bind variant from source and type, then wires the lock, play and queue
 * buttons to handlers that read dataList by position. Playback first passes ContentNavigator's
 * access check. It then either resumes the current item or builds a new queue with
 * PlayQueueBuilder, records the playing context in PlayerState and reports the item through the
 * callback. Queueing and playback also send analytics events.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils
import noice.app.views.EpisodeView
import unnamed.ContextUtils.findActivity
import unnamed.ContextUtils.findPlayerContext
import unnamed.ContextUtils.limitQueue
import unnamed.ContextUtils.showToast
import unnamed.ContextUtils.unwrapActivity
import unnamed.NetworkUtils.isNetworkAvailable

/**
 * The type string decides the bind variant, the queue source, the login tag and the playing-from
 * context; channel supplies the queue title and id and can be replaced later through setChannel.
 */
class ContentAdapter(
    private val dataList: ArrayList<Content>,
    private val callback: BooleanCallback<Pair<Content, String>>?,
    private val type: String,
    private var channel: Channel?,
    private var extraData: ExtraData? = null,
    private var source: String? = ""
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigned in every onCreateViewHolder and pointed at the bound holder in onBindViewHolder,
     * so each bind and click handler works through whichever EpisodeView was created last.
     */
    private lateinit var episodeView: EpisodeView
    /**
     * Playlist pages pass an empty tag to the login dialog lookup and the playback access check;
     * every other type uses the VIP catalog tag.
     */
    private val loginTag = if (type == "PLAY_LIST_PAGE") "" else "login-on-vip-content-catalog"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        episodeView = EpisodeView(parent.context, callback)
        episodeView.extraData = extraData
        return episodeView.viewHolder
    }

    fun setChannel(channel: Channel?) {
        this.channel = channel
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Points the shared EpisodeView at this row's holder before binding; the cast requires
        // holders created by onCreateViewHolder.
        episodeView.viewHolder = holder as EpisodeView.EpisodeViewHolder

        // A "Downloads" source takes precedence over type; then PLAY_LIST_PAGE and AUDIO_BOOK_PAGE
        // get their own binds, and every other type gets the compact bind.
        if (source == "Downloads") {
            episodeView.bindDownloads(dataList[position], channel)
        } else if (type.equals("PLAY_LIST_PAGE")) {
            episodeView.bindWithPageSource(dataList[position], "playlist")
        } else if (type.equals("AUDIO_BOOK_PAGE")) {
            episodeView.bindContent(dataList[position], channel)
        } else {
            episodeView.bindCompact(dataList[position], channel)
        }



        // The listeners capture the position at bind time and look up dataList only when clicked.
        episodeView.viewHolder.premiumLock.setOnClickListener { onVipClick(it, position) }
        episodeView.viewHolder.playButton.setOnClickListener { onItemClick(it, position) }
        episodeView.viewHolder.queueButton.setOnClickListener(DebouncedClickAction({
            val context = holder.itemView.context.unwrapActivity()
            // Without a network connection the tap only shows a toast, and nothing is queued or
            // logged.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                context.showToast(context.getString(R.string.this_action_requires_internet))
                return@DebouncedClickAction
            }
            dataList[position].let { content ->
                if (type.equals("Playlist")) {
                    PlayQueueBuilder.Builder().setContents(listOf(content)).setSource("playlist").addToQueue(context)
                } else {
                    PlayQueueBuilder.Builder().setContents(listOf(content)).setSource(("episode_page"))
                        .addToQueue(context)
                }
                AnalyticsTracker.logContentQueued(
                    content.catalog?.type ?: "", content.id ?: "", content.id,
                    "content_queued_auto", type,
                    (content.meta?.timeElapsed ?: 0L).toString(),
                    "${content.duration ?: 0}",
                    "", content.catalog?.title ?: "", content.title ?: "",
                )
                AnalyticsTracker.trackBundle(
                    "content queued", Bundle().apply {
                        putString(
                            "vertical",
                            content.catalog?.type ?: content.entitySubType ?: ""
                        )
                        putString("catalog title", content.catalog?.title ?: "")
                        putString("content title", content.title ?: "")
                        putString("catalog id", content.catalog?.id ?: "")
                        putString("content id", content.id ?: "")
                        putString("content duration", "${content.duration ?: 0}")
                        // When catalog or its type is null, concatenating the nullable value
                        // yields "null_page".
                        putString("source", "${content.catalog?.type + "_page"}")
                        putStringArrayList("genre", ArrayList<String>().apply {
                            content.genres?.forEach { add(it.name ?: "") }
                        })
                        putString("catalog source", "${content.source ?: ""}")
                        putString(
                            "no. of contents in queue",
                            "${QueueManager.getQueue().size}"
                        )
                    }
                )
                // Sends the same fields as the bundle above, without the queue count, through
                // DetailAnalytics using the row's context.
                DetailAnalytics.logEvent(
                    holder.itemView.context,
                    "content queued", Bundle().apply {
                        putString("vertical", content.catalog ?.type?: content.entitySubType?: "")
                        putString("catalog title", content.catalog?.title ?: "")
                        putString("content title", content.title ?: "")
                        putString("catalog id", content.catalog?.id ?: "")
                        putString("content id", content.id ?: "")
                        putString("content duration", "${content.duration ?: 0}")
                        putString("source", "${content.catalog?.type+"_page"}")
                        putStringArrayList("genre", ArrayList<String>().apply {
                            content.genres?.forEach { add(it.name ?: "") }
                        })
                        putString("catalog source", "${content.source?:""}")
                    }
                )
            }


        }))

    }

    private fun onVipClick(view: View, position: Int) {
        val data = dataList[position]

        // Logged-out users get the login dialog built for loginTag, shown only if a player context
        // is found; logged-in users get a bottom sheet for the item, shown only when an activity
        // can be found.
        if (!PrefUtils.isLoggedIn()) {
            val loginData = LoginDataProvider.getLoginDialogData(loginTag)

            view.context?.findPlayerContext()?.let {
                it.showLoginDialog(data = loginData)
            }
        } else {
            // User is logged in
            val fragmentActivity = view.context.findActivity()
            fragmentActivity?.supportFragmentManager?.let {
                ContentNavigator.createBottomSheet(it, data, type)
            }

        }
    }

    private fun onItemClick(view: View, position: Int) {
        val content = dataList[position]
        val context = view.context
        // A false result stops the method before any playback, analytics or callback. The source
        // passed is extraData's source when it is non-empty, otherwise the adapter's source, and a
        // null source becomes the text "null" through toString.
        ContentNavigator.checkPlaybackAccess(
            context,
            (context.unwrapActivity() as AppCompatActivity).supportFragmentManager,
            content,
            if (extraData?.source.isNullOrEmpty()) {
                source.toString()
            } else {
                extraData?.source.toString()
            },
            loginTag,
        ).let { isContinue ->
            if (!isContinue) return
        }


        // For the item that is already the current source, a playing media service gets
        // play(context, false), and otherwise a queue started from this same type gets
        // play(context, true); both return without building a new queue, and if neither holds the
        // code falls through to rebuild.
        if (PlayerState.currentSource == content.id) {
            context.findPlayerContext()?.let {
                if (it.isMediaServicePlaying()) {
                    PlayQueueBuilder.Builder().play(context, false)
                    return
                }
            }

            if (PlayerState.playingFrom == type) {
                PlayQueueBuilder.Builder().play(context, true)
                return
            }

        }



        if (type.equals("PLAY_LIST_PAGE")) {
            // Queues the tapped item and every later item in list order, trimmed by limitQueue.
            // For example, with 5 items a tap at position 2 queues items 2, 3 and 4. An empty
            // result returns before playback, analytics and the callback.
            val contents =
                context.limitQueue(ArrayList(dataList.subList(position, dataList.size)))
            if (contents.isEmpty()) return

            PlayQueueBuilder.Builder().setContents(contents)
                .setChannel(channel)
                .setSource("playlist")
                .setQueueTitle(channel?.title.toString())
                .setExtraData(extraData).play(context)

        } else {
            // Queues every item whose contentNumber is at least the tapped one's, sorted
            // ascending, with a missing number counting as 0. For example, numbers 3, 1, 5 and a
            // tap on 3 give 3, 5. A tapped item without a number lets every item through.
            val contents = context.limitQueue(
                dataList.filter {
                    val a = it.contentNumber ?: 0
                    val b = content.contentNumber ?: 0
                    a >= b
                }.sortedBy { it.contentNumber }
            )

            PlayQueueBuilder.Builder().setContents(contents)
                .setChannel(channel)
                .setSource("episode_page")
                .setQueueTitle(channel?.title.toString())
                .setExtraData(extraData)
                .setAutoPlay(true)
                .play(context)
            // only updating single
            dataList[position].isPlaying = true
            // Only the tapped item is flagged as playing and redrawn; other rows keep their
            // earlier isPlaying values.
            notifyItemChanged(position)
        }

        AnalyticsTracker.logContentQueued(
            content.catalog?.type ?: content.entityType ?: "", content.id ?: "", content.id,
            "content_queued_auto", type,
            (content.meta?.timeElapsed ?: 0L).toString(),
            "${content.duration ?: 0}",
            "", content.catalog?.title ?: "", content.title ?: ""
        )

        // The id is empty when no channel is set.
        val id = channel?.id ?: ""
        PlayerState.setPlayingContext(type, id, "content_list", )

        // Reports the tapped item with an empty string and the code 158 once playback has been
        // started.
        callback?.onResult(dataList[position] to "", 158)
    }


    override fun getItemCount(): Int {
        return dataList.size
    }
}
