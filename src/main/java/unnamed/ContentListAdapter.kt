/*
 * A RecyclerView adapter that shows a list of Content items and wires the premium-lock, play and
 * queue buttons on each episode row. An item whose id is "1000" is drawn as a heading row. The
 * click handlers sit in the companion object; they take the adapter and a position and read
 * dataSet at click time. The play handler either resumes the current playback or builds a queue
 * from the clicked item and every later-numbered item. It then logs analytics, records the playing
 * context and marks the row as playing. onCreateViewHolder must run before onBindViewHolder,
 * because binding reuses the view objects it stores.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.exoplayer.BasePlayerActivity
import noice.app.model.ExtraData
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils
import noice.app.views.EpisodeView

class ContentListAdapter @JvmOverloads constructor(
    recyclerView: RecyclerView, listener: BaseListAdapter.LoadMoreListener?,
    dataSet: ArrayList<Content?>,
    private val clickSubject: BooleanCallback<Pair<Content, String>>?,
    val pageSource: String, private var channel: Channel?, val extraData: ExtraData?
) : BaseListAdapter<Content?>(recyclerView, dataSet, listener) {
    /**
     * Holds the EpisodeView from the latest onCreateViewHolder call. onBindViewHolder points it at
     * the holder being bound before binding, so one view object serves every episode row.
     */
    private lateinit var episodeView: EpisodeView
    /**
     * Set the same way as episodeView, but for heading rows.
     */
    private lateinit var semuaHeadingView: HeadingView

    override fun getItemViewType(position: Int): Int {
        val content: Content? = dataSet.get(position)
        // An item with id "1000" gets view type 1000, the heading; every other item, null
        // included, gets 1001. onCreateViewHolder compares against the same values.
        return if (content?.id == "1000") {
           "1000".toInt()
        } else {
           "1001".toInt()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadingView.ViewHolder) {
            semuaHeadingView.viewHolder = holder
            val content: Content? = dataSet[position]
            val string: String? = content?.title
            semuaHeadingView.bind(string ?: "", "")
        }
        else {
            episodeView.viewHolder = holder as EpisodeView.EpisodeViewHolder
            // entitySubType is copied from the channel's type before bindCompact, so it becomes
            // null when no channel is set.
            dataSet.get(position)?.entitySubType = channel?.type
            val content: Content = dataSet.get(position)!!
            episodeView.bindCompact(content, channel)

            // Each listener captures the position at bind time, and its handler looks up dataSet
            // at that index when clicked.
            episodeView.viewHolder.premiumLock.setOnClickListener(
                { v: View -> onPlayClick(this, position, v) })
            episodeView.viewHolder.playButton.setOnClickListener(
                { v: View -> onPlayOrQueueClick(this, position, v) })
            episodeView.viewHolder.queueButton.setOnClickListener(
                DebouncedClickAction(
                    { onQueueItemClick(this, position, holder) })
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // A new view object is created for every holder, and it replaces the one kept in the
        // field.
        if (viewType ==  "1000".toInt()) {
            semuaHeadingView = HeadingView(parent.context)
            viewHolder = semuaHeadingView.viewHolder
        }
        else {
            episodeView = EpisodeView(parent.getContext(), clickSubject)
            episodeView.extraData = extraData
            viewHolder = episodeView.viewHolder
        }
        return viewHolder
    }

    fun getContentList(): ArrayList<Content?> {
        return dataSet
    }

    /**
     * compareValues sorts null contentNumbers, including those of null items, before any number.
     */
    class ContentNumberComparator<T : Content?> : Comparator<T> {
        override fun compare(o1: T?, o2: T?): Int {
            return compareValues(o1?.contentNumber, o2?.contentNumber)
        }
    }

    companion object {

       
        /**
         * Used by the premium lock. A logged-out user gets the login dialog from the player
         * activity found through the view's context. A logged-in user gets a content bottom sheet
         * tagged with this adapter's pageSource.
         */
        private fun onPlayClick(
            adapter: ContentListAdapter,
            position: Int,
            v: View
        ) {
            val content: Content? = adapter.dataSet[position]
            if (content == null)
                return
            if (!PrefUtils.isLoggedIn()) {
                val loginDataBundle = LoginDataProvider.loginDataFor("login-on-vip-content-catalog")
                val context = v.context
                if (context != null) {
                    val playerContext = AppUtils.findPlayerContext(context)
                    if (playerContext != null)
                        playerContext.showLoginDialog(data = loginDataBundle)
                }
            } else {
                val host: androidx.appcompat.app.AppCompatActivity? = AppUtils.findActivity(v.getContext())
                val fragmentManager = host?.supportFragmentManager
                if (fragmentManager != null) {
                    ContentNavigator.createBottomSheet(fragmentManager, content, adapter.pageSource)
                }
            }
        }

        /**
         * Handles the play button of an episode.
         */
        private fun onPlayOrQueueClick(
            adapter: ContentListAdapter,
            position: Int,
            v: View
        ) {
            // Without a player activity the click is ignored. While PlayerState.autoPlayEnabled is
            // set, a toast is shown instead of starting playback.
            val activity: BasePlayerActivity = v.context?.let { AppUtils.findPlayerContext(it) } ?: return
            if (PlayerState.autoPlayEnabled) {
                val msg: String = activity.getString(R.string.playback_will_resume_after_ad)
                AppUtils.showToast(activity, msg)
                return
            }

            val content: Content? = adapter.dataSet.get(position)
            // An unpurchased premium item is never queued here. The user gets a login dialog, or a
            // bottom sheet tagged with the string form of extraData's source.
            if (content != null && content.isPremiumUnpurchased) {
                run {
                    if (!PrefUtils.isLoggedIn()) {
                        activity.showLoginDialog(
                            data = LoginDataProvider.loginDataFor(
                                "login-on-vip-content-catalog"
                            )
                        )
                    } else {
                        val item = adapter.dataSet.get(position)
                        item?.let { selected ->
                            val fragmentManager = activity.supportFragmentManager
                            ContentNavigator.createBottomSheet(
                                fragmentManager,
                                selected,
                                adapter.extraData?.source.toString(),

                                )
                        }
                    }
                }
            }
            else {
                // When the clicked item is already the current source, play(activity, false) runs
                // if the media service is playing. Otherwise play(activity, true) runs if playback
                // came from this pageSource. In both cases no new queue is built; if neither
                // holds, the code falls through and builds one.
                if ((PlayerState.currentSource == adapter.dataSet.get(position)?.id)) {
                    val playerContext: BasePlayerActivity? = AppUtils.findPlayerContext(activity)
                    if (playerContext != null && playerContext.isMediaServicePlaying()) {
                        PlayQueueBuilder.Builder().play(activity, false)
                        return
                    } else if (PlayerState.playingFrom == adapter.pageSource) {
                        PlayQueueBuilder.Builder().play(activity, true)
                        return
                    }
                }

                val queue = ArrayList<Content?>()
                // For items numbered 3, 1 and 2, clicking number 2 queues [2, 3]. Null numbers
                // count as 0, so clicking a null-numbered item queues every item.
                for (item in adapter.dataSet.sortedWith(ContentNumberComparator())) {
                    // queue the clicked content and every content numbered after it
                    if ((item?.contentNumber ?: 0) >= (adapter.dataSet.get(position)?.contentNumber ?: 0)) {
                        queue.add(item)
                    }
                }

                // Null entries are dropped after AppUtils.limitQueue. If no contents remain,
                // nothing is played or logged.
                AppUtils.limitQueue(v.getContext(), queue).filterNotNull().let { contents ->
                    if (contents.isEmpty()) {
                        return
                    }

                    PlayQueueBuilder.Builder()
                        .contents(contents)
                        .pageSource(adapter.pageSource)
                        .channel(adapter.channel)
                        .setQueueTitle(adapter.channel?.title.toString())
                        .setExtraData(adapter.extraData)
                        .setAutoPlay(true)
                        .play(v.getContext())

                    // Analytics use the first element of the queue that was handed to the player.
                    val first = contents.get(0)
                    AnalyticsTracker.logContentQueued(
                        first.catalog?.type ?: "",
                        first.id ?: "",
                        first.id,
                        "content_queued_auto",
                        adapter.pageSource,
                        (first.meta?.timeElapsed ?: 0L).toString(),
                        (first.duration ?: 0L).toString(),
                        "",
                        first.catalog?.title ?: "",
                        first.title ?: ""
                    )
                    val channelId = adapter.channel?.id ?: ""
                    PlayerState.setPlayingContext(
                        adapter.pageSource,
                        channelId,
                        "content_list"
                    )

                    // The clicked row is flagged and rebound so that it redraws with its playing
                    // state.
                    adapter.dataSet.get(position)?.isPlaying = true
                    adapter.notifyItemChanged(position)
                }
            }
        }


        private fun onQueueItemClick(
            adapter: ContentListAdapter,
            position: Int,
            viewHolder: RecyclerView.ViewHolder
        ) {
            // Only the clicked item is handed to addToQueue, using the row's context. It is logged
            // with the same "content_queued_auto" event name that the play path uses.
            val content: Content = adapter.dataSet.get(position)!!
            PlayQueueBuilder.Builder()
                .contents(listOf(content))
                .pageSource(adapter.pageSource)
                .addToQueue(viewHolder.itemView.getContext())
            AnalyticsTracker.logContentQueued(
                content.catalog?.type ?: "",
                content.id ?: "",
                content.id,
                "content_queued_auto",
                adapter.pageSource,
                (content.meta?.timeElapsed ?: 0L).toString(),
                (content.duration ?: 0L).toString(),
                "",
                content.catalog?.title ?: "",
                content.title ?: ""
            )
        }
    }
}
