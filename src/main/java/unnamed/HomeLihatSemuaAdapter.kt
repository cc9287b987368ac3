/*
 * Shows a "Lihat Semua" list where one type string, fixed at construction, picks the segment class
 * that both creates and binds every row. onCreateViewHolder builds a fresh segment for that type,
 * stores it in the matching lateinit field and returns its view holder. onBindViewHolder hands the
 * holder being bound back to whichever segment that field last received, then passes it the item
 * at the position. For the livestream type, attaching starts a Main-thread collector of
 * LiveTrigger events that removes deleted recordings, and detaching cancels it.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.exoplayer.BasePlayerActivity
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.podcast.model.Content
import noice.app.views.LiveSegment
import org.greenrobot.eventbus.EventBus

/**
 * dataSet is cast unchecked to ArrayList<Any>, so each element must be a HomeContent, or a Content
 * for the radioPodcast type, or binding throws ClassCastException.
 */
class HomeLihatSemuaAdapter(
    recyclerView: RecyclerView,
    loadMoreListener: BaseListAdapter.LoadMoreListener?,
    private val type: String,
    dataSet: ArrayList<*>,
    private val sectionId: String? = "",
    private val mContext: Context,
    private val extraData: ExtraData?,
    private val source: PermissionRequester? = null,
) :
    BaseListAdapter<Any>(recyclerView, dataSet as ArrayList<Any>, loadMoreListener) {

    /**
     * Each segment field is assigned only in the onCreateViewHolder branch for its type, so
     * reading another type's field throws UninitializedPropertyAccessException.
     */
    private lateinit var radioSegmentView: RadioSegmentView
    private lateinit var artistSegmentView: ArtistSegmentView

    // Load Segment biasa
    private lateinit var defaultSegmentView: SegmentView

    private lateinit var episodeBaruSegment: EpisodeBaruSegment

    // Load Riwayat Terakhir
    private lateinit var recentlyPlayedView: RecentlyPlayedSegment
    private lateinit var contentHorizontalSegment: ContentHorizontalSegment
    /**
     * A second ContentHorizontalSegment, used only for the radioPodcast type, whose items are
     * bound as Content rather than HomeContent.
     */
    private lateinit var radioPodcast: ContentHorizontalSegment
    private lateinit var liveSegment: LiveSegment

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only the livestream list listens for deleted recordings; other types never start
        // observeJob.
        if (isLivestream()) {
            observeLiveTrigger()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Ends the collector started on attach, so a later attach can start a new one; a no-op for
        // types that never started one.
        observeJob?.cancel()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Branches mirror onCreateViewHolder, and each holder cast succeeds only because the same
        // type created that holder.
        when (type) {
            "default" -> {
                val vh = holder as SegmentView.ViewHolder
                // The holder is swapped into the single segment object before its data is set, so
                // one segment serves every row of this list.
                defaultSegmentView.viewHolder = vh
                defaultSegmentView.bindContent(getDataSet()[position] as HomeContent, "lihat_semua")
            }
            "artist" -> {
                val vh = holder as ArtistSegmentView.ArtistViewHolder
                artistSegmentView.viewHolder = vh
                artistSegmentView.data = getDataSet()[position] as HomeContent
            }
            "radio" -> {
                val vh = holder as RadioSegmentView.RadioSegmentViewHolder
                radioSegmentView.viewHolder = vh
                radioSegmentView.setData(getDataSet()[position] as HomeContent)
            }
            "episode_baru" -> {
                val vh = holder as EpisodeBaruSegment.EpisodeBaruViewHolder
                episodeBaruSegment.viewHolder = vh
                episodeBaruSegment.data = getDataSet()[position] as HomeContent
                // When clicked, the listener reads the item at the position passed to this bind
                // call and posts an OpenIndexEvent with its id on the default EventBus.
                episodeBaruSegment.viewHolder.getContainer().setOnClickListener {
                    val eventBus = EventBus.getDefault()
                    val id = (getDataSet()[position] as HomeContent).id
                    eventBus.post(OpenIndexEvent("OPEN_CONTENT_PAGE", "$id", "Podcast_Lihat Semua"))
                }
            }
            "recently_played" -> {
                val vh = holder as RecentlyPlayedSegment.RecentlyPlayedViewHolder
                recentlyPlayedView.viewHolder = vh
                recentlyPlayedView.setData(getDataSet()[position] as HomeContent)
                // While autoplay is enabled only a toast is shown; if this item is already the
                // current source playback is toggled; a catalog item is opened as an entity; any
                // other item is queued and played.
                recentlyPlayedView.viewHolder.recentPlaysView.setOnClickListener {
                    val context = AppUtils.unwrapActivity(it.context)
                    if (PlayerState.autoPlayEnabled) {
                        AppUtils.showToast(
                            context,
                            context.getString(R.string.playback_will_resume_after_ad)
                        )
                    } else {
                        // Same item as the current source: toggle rather than restart, passing
                        // false while the media service is playing and true otherwise. Nothing
                        // happens if the unwrapped context is not a BasePlayerActivity.
                        if (PlayerState.currentSource == (getDataSet()[position] as HomeContent).id) {
                            if (context is BasePlayerActivity) {
                                if (context.isMediaServicePlaying()) {
                                    PlayQueueBuilder.Builder().togglePlayback(
                                        context,
                                        false
                                    )
                                } else {
                                    PlayQueueBuilder.Builder().togglePlayback(
                                        context,
                                        true
                                    )
                                }
                            }
                        } else {
                            if ((getDataSet()[position] as HomeContent).entityType == "catalog") {
                                // The subtype argument is catalog.type when catalog and its type
                                // are non-null, else entitySubType; a null in any of these string
                                // templates becomes the text "null".
                                ContentNavigator.openEntity(
                                    "${(getDataSet()[position] as HomeContent).id}",
                                    "${(getDataSet()[position] as HomeContent).entityType}",
                                    "${(getDataSet()[position] as HomeContent).catalog?.type ?: (getDataSet()[position] as HomeContent).entitySubType}",
                                    "index_terakhir_deputar",
                                    extraData
                                )
                            } else {
                                val playQueue = PlayQueueBuilder.Builder()

                                // Queues only this one item, with a queue limit of 20 and autoplay
                                // on, played from the clicked view's context.
                                playQueue.setQueue(listOf(getDataSet()[position] as HomeContent))
                                    .setPageSource("index_terakhir_deputar")
                                    .setBlockName("Recent played")
                                    .setExtraData(extraData)
                                    .setQueueLimit(20).setAutoPlay(true).play(it.context)

                                (getDataSet()[position] as? HomeContent)?.isPlaying = true
                                // Rebinds the row so it reflects the item just marked as playing.
                                notifyItemChanged(position)
                            }
                        }
                    }
                }
            }

            "content_horizontal" -> {
                val vh = holder as ContentHorizontalSegment.ViewHolder
                contentHorizontalSegment.viewHolder = vh
                contentHorizontalSegment.data = getDataSet()[position] as HomeContent
            }

            "audiobook" -> {
                val vh = holder as SegmentView.ViewHolder
                defaultSegmentView.viewHolder = vh
                defaultSegmentView.bindContent(getDataSet()[position] as HomeContent, "lihat_semua")
            }

            "radioPodcast" -> {
                val vh = holder as ContentHorizontalSegment.ViewHolder
                radioPodcast.viewHolder = vh
                // The only type that binds a Content instead of a HomeContent.
                radioPodcast.bindContent(getDataSet()[position] as Content)
            }

            "livestream" -> {
                val vh = holder as LiveSegment.ViewHolder
                liveSegment.viewHolder = vh
                liveSegment.bindContent(getDataSet()[position] as HomeContent, "lihat_semua", source)
            }

            else -> {
                // Any other type got the default segment's holder in onCreateViewHolder.
                val vh = holder as SegmentView.ViewHolder
                defaultSegmentView.viewHolder = vh
                defaultSegmentView.bindContent(getDataSet()[position] as HomeContent, "lihat_semua")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (type) {
            "recently_played" -> {
                // Each call creates a new segment and overwrites the field, so the field holds the
                // segment of the most recently created holder.
                recentlyPlayedView =
                    RecentlyPlayedSegment(context, sectionId, "Lihat Semua", "Lihat_Semua")
                recentlyPlayedView.extraData = extraData
                recentlyPlayedView.viewHolder
            }

            "episode_baru" -> {
                episodeBaruSegment = EpisodeBaruSegment(context, sectionId, "", "Lihat Semua")
                episodeBaruSegment.updateLayoutSize()
                episodeBaruSegment.extraData = extraData
                episodeBaruSegment.viewHolder
            }

            "radio" -> {
                radioSegmentView = RadioSegmentView(context, sectionId, "", "Lihat Semua").apply {
                    updateLayoutSize()
                }
                radioSegmentView.extraData = extraData
                radioSegmentView.viewHolder
            }

            "artist" -> {
                // Unlike the other branches, the artist segment is given no extraData.
                artistSegmentView = ArtistSegmentView(context, sectionId, "", "Home_For_You_Artist")
                artistSegmentView.viewHolder
            }

            "content_horizontal" -> {
                contentHorizontalSegment = ContentHorizontalSegment(context, sectionId, "", "Lihat Semua")
                contentHorizontalSegment.updateLayoutSize()
                contentHorizontalSegment.extraData = extraData
                contentHorizontalSegment.viewHolder
            }

            "audiobook" -> {
                defaultSegmentView = SegmentView(context, sectionId, "", "Lihat Semua").apply {
                    resetLayout()
                }
                // Audiobook hides both title and subtitle, while the else branch shows the title
                // and leaves showSubtitle as the segment sets it.
                defaultSegmentView.showTitle = false
                defaultSegmentView.showSubtitle = false
                defaultSegmentView.extraData = extraData
                defaultSegmentView.viewHolder
            }

            "radioPodcast" -> {
                radioPodcast = ContentHorizontalSegment(context, sectionId, "", "Lihat Semua")
                radioPodcast.updateLayoutSize()
                radioPodcast.extraData = extraData
                radioPodcast.viewHolder
            }

            "livestream" -> {
                liveSegment = LiveSegment(context, sectionId, "", "LiveLihatSemua")
                liveSegment.updateLayoutSize()
                liveSegment.extraData = extraData
                liveSegment.viewHolder
            }

            else -> {
                defaultSegmentView = SegmentView(context, sectionId, "", "Lihat Semua").apply {
                    resetLayout()
                }
                defaultSegmentView.showTitle = true
                defaultSegmentView.extraData = extraData
                defaultSegmentView.viewHolder
            }
        }
    }

    // --- LiveTrigger Observer ---
    private var observeJob: Job? = null

    private fun observeLiveTrigger() {
        // Prevents a second collector when the adapter is attached again while the first job still
        // runs.
        if (observeJob?.isActive == true) return
        // The Main dispatcher keeps removeAt and notifyItemRemoved on the UI thread; the scope has
        // no parent, so only the cancel in onDetachedFromRecyclerView stops it.
        observeJob = CoroutineScope(Dispatchers.Main).launch {
            LiveTrigger.events.collect { event ->
                if (event is LiveTrigger.Event.RecordingDeleted) {
                    // Matches by equality with a HomeContent built from the room id, so the result
                    // depends on how HomeContent defines equals; a null roomId searches with an
                    // empty id. Example: roomId "r1" found at index 3 removes item 3 and notifies
                    // removal of position 3, while a miss gives -1 and changes nothing.
                    val index = getDataSet().indexOf(HomeContent(event.roomId ?: ""))
                    if (index > -1) {
                        getDataSet().removeAt(index)
                        notifyItemRemoved(index)
                    }
                }
            }
        }
    }

    private fun isLivestream(): Boolean = type == "livestream"

    companion object
}
