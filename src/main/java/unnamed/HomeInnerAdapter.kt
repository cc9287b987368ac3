/*
 * Feeds the items of one home-page section into a RecyclerView, where the adapter's type string,
 * not the per-item view type, picks the custom segment view used for every row. Data arrives
 * through replaceData, onCreateViewHolder builds the view for the type, and onBindViewHolder
 * dispatches on the holder class to bind the item at each position. While attached, the adapter
 * listens to player events, live-room deletion triggers, an EventBus message and live participant
 * counts, and it updates or removes items in dataList in place before notifying the affected
 * positions. onAttachedToRecyclerView starts these listeners and onDetachedFromRecyclerView must
 * run to cancel them, since the coroutines use standalone main-thread scopes.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.media.model.Community
import noice.app.player.models.PlayerEvent
import noice.app.views.LiveSegment
import noice.app.views.homesegmentviews.ClipHorizontalSegment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor values are fixed for the adapter's life; segmentId, pageSource and
 * sectionPosition go into the ExtraData handed to views and playback, and previousScreen is mostly
 * passed on prefixed with "Home_".
 */
class HomeInnerAdapter(
        private val segmentId: String,
        val type: String,
        private val sectionId: String?,
        private val pageSource: String,
        val orientation: String,
        private val previousScreen: String,
        private val sectionPosition: Int,
        private val liveOptions: PermissionRequester?,
        private val extraTag : String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Activity-scoped LiveRoomViewModel fetched on attach; it is shared with other adapters in the
     * same activity, so its participant listener is a single shared slot.
     */
    private var viewModel: LiveRoomViewModel? = null
    /**
     * Backing list; items are mutated in place by the listeners below, and every position passed
     * to a notify call is an index into this list.
     */
    private val dataList: ArrayList<HomeContent> = ArrayList()
    /**
     * Job of the player-event subscription, cancelled on detach and before a restart.
     */
    private var playerEventJob: Job? = null
    /**
     * Job collecting LiveTrigger events; null or inactive means observeLiveTrigger may launch a
     * new one.
     */
    private var liveTriggerJob: Job? = null
    companion object {
        private const val PRELOAD_COUNT = 8
    }

    /**
     * Starts only the listeners that apply to this type. Requires the RecyclerView's context to
     * unwrap to an AppCompatActivity, otherwise the cast throws.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        startPlayerUIEventObserver()
        if (usesLiveUpdates()) {
            // EventBus throws if the same subscriber registers twice, so a re-attach must check
            // first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            observeLiveTrigger()
        }

        val activity = AppUtils.unwrapActivity(recyclerView.context) as AppCompatActivity
        viewModel = ViewModelProvider(activity)[LiveRoomViewModel::class.java]

        // The live-item check reads dataList as it is at attach time, so replaceData has to run
        // before attach for the participant listener to be set up.
        val firstLiveItem = dataList.firstOrNull { it.status == "live" }

        if (type == "livestream" && firstLiveItem != null) {
            // Only one listener is kept per ViewModel; if the slot is already filled, by this or
            // another adapter, no new listener is registered here.
            if (viewModel?.participantListener == null) {
                viewModel?.listenParticipantCount { roomId, participantCount ->

                    val index = dataList.indexOf(HomeContent(roomId))

                    if (index != -1) {
                        // An item without meta gets an empty Community so the count has somewhere
                        // to be stored.
                        if (dataList[index].meta == null) {
                            dataList[index].meta = Community()
                        }
                        // Rebinding only on a real change avoids redrawing the row for repeated
                        // identical counts.
                        if (dataList[index].meta?.participantCount != participantCount) {
                            dataList[index].meta?.participantCount = participantCount
                            this.notifyItemChanged(index)
                        }

                    } else {
                        android.util.Log.d("HomeInnerAdapter", "Key:$roomId" + "index -1 ")
                    }




                }
            }
        }

    }



    /**
     * Dispatches on the holder's class, which must match the view created in onCreateViewHolder
     * for this adapter's type; a holder of any other class is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecentlyPlayedSegment.RecentlyPlayedViewHolder) {
            (holder.itemView as RecentlyPlayedSegment).also {
                it.viewHolder = holder
                it.setData(dataList[position])
            }
            // These handlers read dataList and PlayerState through this adapter and are set again
            // on every bind.
            holder.actionButton.setOnClickListener { view ->
                onRecentlyPlayedItemClick(position, view)
            }
            holder.equalizer.setOnClickListener { view ->
                onRecentlyPlayedPauseClick(position, view)
            }
        } else if (holder is DefaultSegmentView.ViewHolder) {
            (holder.itemView as DefaultSegmentView).run {
                viewHolder = holder
                // Only these two types change the view's mode; views are recycled within this one
                // adapter, so the mode stays consistent across its rows.
                if (type == "personalised_recommendation") {
                    entityType = dataList[position].entityType
                    viewType = "personalised_recommendation"
                } else if (type == "top_ranking_podcast") {
                    viewType = "top_ranking_podcast"
                }
                bindContent(
                        data = dataList[position],
                        extendedPageSource = pageSource,
                        position = position
                )

            }
        } else if (holder is ContentHorizontalSegment.ViewHolder) {
            (holder.itemView as ContentHorizontalSegment).run {
                viewHolder = holder
                data = dataList[position]
            }
        } else if (holder is ContentHighlightSegment.ViewHolder) {
            (holder.itemView as ContentHighlightSegment).run {
                viewHolder = holder
                data = dataList[position]
            }
            holder.clickableLayout.setOnClickListener { view ->
                onHighlightClick(position, view)
            }
        } else if (holder is RadioSegmentView.RadioSegmentViewHolder) {
            (holder.itemView as RadioSegmentView).run {
                viewHolder = holder
                setData(dataList[position])
            }
        } else if (holder is ArtistSegmentView.ArtistViewHolder) {
            (holder.itemView as ArtistSegmentView).run {
                viewHolder = holder
                data = dataList[position]
            }
        } else if (holder is ContentVerticalSegment.ViewHolder) {
            (holder.itemView as ContentVerticalSegment).run {
                viewHolder = holder
                bindContent(
                        data = dataList[position],
                        extendedPageSource = "Home_$previousScreen")
            }
        } else if (holder is ClipHorizontalSegment.ViewHolder) {
            (holder.itemView as ClipHorizontalSegment).run {
                viewHolder = holder
                bindClip(clip = dataList[position], segmentId = segmentId ?: "")
            }
        } else if (holder is LiveSegment.ViewHolder) {
            (holder.itemView as LiveSegment).run {
                viewHolder = holder
                bindContent(data = dataList[position], pageSource = pageSource, permissionRequester = liveOptions)
            }
        } else if (holder is GenreView.GenreViewHolder) {
            (holder.itemView as GenreView).run {
                viewHolder = holder
                bind(dataList[position], sectionId)
            }
        } else if (holder is ContentVerticalsView.ContentVerticalsViewHolder) {
            (holder.itemView as ContentVerticalsView).run {
                viewHolder = holder
                data = dataList[position]
            }
        } else if (holder is RecommendationSegment.RecommendationViewHolder) {
            (holder.itemView as RecommendationSegment).run {
                viewHolder = holder
                // Every recommendation holder is marked selected before binding.
                viewHolder.selected = true
                bind(dataList[position], sectionPosition, previousScreen)
            }
        } else if (holder is ThemePageView.ViewHolder) {
            (holder.itemView as ThemePageView).run {
                viewHolder = holder
                bindItem(dataList[position], position)
            }
        } else if (holder is ImageBannerView.ViewHolder) {
            (holder.itemView as ImageBannerView).run {
                viewHolder = holder
                bindItem(dataList[position],extraTag)
            }
        }else if (holder is HtmlTextView.ViewHolder) {
            (holder.itemView as HtmlTextView).run {
                viewHolder = holder
                bindItem(dataList[position],extraTag)
            }
        } else if (holder is VideoView.ViewHolder) {
            (holder.itemView as VideoView).run {
                viewHolder = holder
                bindItem(dataList[position],extraTag)
            }
        }
        else if (holder is QuickPicksView.ViewHolder) {
            (holder.itemView as QuickPicksView).run {
                viewHolder = holder
                bindItem(dataList[position],position)
            }
        }
    }

    /**
     * viewType is ignored, so every row of one adapter gets the same kind of view, chosen by type.
     * sectionPosition is shifted by one into ExtraData, so a section at index 0 is reported as 1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val extraData = ExtraData(segmentSection = segmentId, homeSource = pageSource, sectionPosition = (sectionPosition+1))
        return when (type) {
            "content_clip" -> ClipHorizontalSegment(
                    context = parent.context,
                    segmentId = segmentId,
                    segmentTitle = pageSource,
                    previousScreen = "Home_$previousScreen"
            ).also { it.setOrientation(orientation) }.viewHolder
            "quick_picks" ->  QuickPicksView(parent.context, previousScreen).also { it.extraData = extraData }.viewHolder
            "bannerimage" ->  ImageBannerView(parent.context).also { it.extraData = extraData }.viewHolder
            "custom_video_content" -> VideoView(parent.context).also { it.extraData = extraData }.viewHolder
            "custom_text_content" -> HtmlTextView(parent.context).also { it.extraData = extraData }.viewHolder
            "themepage" -> ThemePageView(parent.context, previousScreen).also { it.extraData = extraData }.viewHolder

            "content_vertical" -> ContentVerticalSegment(
                    context = parent.context,
                    sectionId = sectionId,
                    pageSource = pageSource,
                    extendedPageSource = "Home_$previousScreen").viewHolder

            "livestream" ->  LiveSegment(
                    context = parent.context,
                    entityType = sectionId,
                    entityId = pageSource,
                    previousScreen = "Home_$previousScreen").also {
                // The see-all live screen resizes the live card layout.
                if(previousScreen == "LiveLihatSemua") {
                    it.updateLayoutSize()
                }
                it.extraData = extraData
            }.viewHolder

            // on the For You page a collection is shown as a theme page
            "collection" -> if (previousScreen.equals("ForYou_Page", ignoreCase = true)) {
                ThemePageView(parent.context,previousScreen).also { it.extraData = extraData }.viewHolder
            } else {
                GenreView(parent.context, pageSource, previousScreen).also {
                        it.extraData = extraData
                }.viewHolder
            }

            "audiobook" -> DefaultSegmentView(
                    context = parent.context,
                    sectionId = sectionId,
                    pageSource = pageSource,
                    extendedPageSource = "Home_$previousScreen").also {
                // Audiobook rows turn off visible and cardChecked; the rest of the setup matches
                // "default".
                it.visible = false
                it.cardChecked = false
                it.extraData = extraData
                it.orientation = orientation
            }.viewHolder

            "default" -> DefaultSegmentView(
                    context = parent.context,
                    sectionId = sectionId,
                    pageSource = pageSource,
                    extendedPageSource = "Home_$previousScreen").also {
                it.visible = true
                it.extraData = extraData
                it.orientation = orientation
            }.viewHolder

            "genre" ->  GenreView(parent.context, pageSource, previousScreen).also {
                    it.extraData = extraData
            }.viewHolder

            "artist" -> ArtistSegmentView(
                    context = parent.context,
                    sectionId = sectionId,
                    pageSource = pageSource,
                    extendedPageSource = "Home_$previousScreen").viewHolder

            "recently_played" -> RecentlyPlayedSegment(
                    context = AppUtils.unwrapActivity(parent.context),
                    source = sectionId,
                    tabName = pageSource,
                    segmentName = "Home_$previousScreen").viewHolder

            "content_horizontal" -> ContentHorizontalSegment(
                    context = parent.context,
                    sectionId = sectionId,
                    pageSource = pageSource,
                    extendedPageSource = "Home_$previousScreen").also {
                it.initLayout()
                it.extraData = extraData
            }.viewHolder

            "content_highlight" -> ContentHighlightSegment(
                    context = parent.context,
                    sectionId = sectionId,
                    pageSource = pageSource,
                    extendedPageSource = "Home_$previousScreen").viewHolder

            "radio" -> RadioSegmentView(parent.context, sectionId, pageSource, "Home_$previousScreen").also {
                // Both the full-width layout and extraData are applied only for vertical
                // orientation.
                if (orientation == "vertical") {
                    it.setFullWidthLayout()
                    it.extraData = extraData
                }
            }.viewHolder

            "top_ranking_podcast" -> DefaultSegmentView(
                    context = parent.context,
                    sectionId = sectionId,
                    pageSource = pageSource,
                    extendedPageSource = "Home_$previousScreen").also {
                it.visible = true
                it.extraData = extraData
            }.viewHolder

            "content_recommendation" -> RecommendationSegment(parent.context).also {
                it.extraData = extraData
            }.viewHolder

            else -> DefaultSegmentView(
                context = parent.context,
                sectionId = sectionId,
                pageSource = pageSource,
                extendedPageSource = "Home_$previousScreen").also {
                it.visible = true
                it.extraData = extraData
                it.orientation = orientation
            }.viewHolder
        }
    }

    /**
     * Undoes onAttachedToRecyclerView: cancels the player and live-trigger jobs and unregisters
     * from EventBus, so the standalone scopes stop delivering to a detached adapter.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        playerEventJob?.cancel()
        playerEventJob = null

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        val firstLiveItem = dataList.firstOrNull { it.status == "live" }

        // The shared listener is removed and cleared whenever the list holds a live item, which
        // lets the next attached livestream adapter register its own.
        if (firstLiveItem != null) {
            viewModel?.participantListener?.remove()
            viewModel?.participantListener = null
        }
        liveTriggerJob?.cancel()
        liveTriggerJob = null
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemId(position: Int): Long {
        // The row id comes from the hash of the item id; items without an id all map to 0.
        return dataList[position].id?.hashCode()?.toLong() ?: 0L
    }

    /**
     * Reconciles play state with the player: first each row shown playing or loading that is not
     * the event's item is reset, then the matching row is updated by event name. A "content" row
     * compares its id with the exoData id, a "catalog" row with the exoData catalogId, and rows of
     * other entity types are never reset here. Example: a content row "a" marked playing plus an
     * event for "b" leaves row "a" not playing and not loading.
     */
    private fun handlePlayerEvent(event: PlayerEvent) {
        dataList.filter {

            (it.isPlaying == true || it.showLoader) && ((it.entityType == "content" && it.id != event.exoData?.id) || (it.entityType == "catalog" && it.id != event.exoData?.catalogId))

        }.forEach {
            it.isPlaying = false
            it.showLoader = false
            val index = dataList.indexOf(it)
            if (index != -1)
                notifyItemChanged(index)
        }

        // The current row matches if its id equals either the content id or the catalog id of the
        // playing item.
        val currentPlayingContent = dataList.firstOrNull { it.id == event.exoData?.id || it.id == event.exoData?.catalogId }

        if (currentPlayingContent != null) {

            when (event.event) {
                "PLAY_SHOW_LOADER", "PAUSE_END_LOADER" -> {
                    // PLAY_SHOW_LOADER sets both flags true and PAUSE_END_LOADER sets both false.
                    currentPlayingContent.isPlaying = event.event == "PLAY_SHOW_LOADER"
                    currentPlayingContent.showLoader = event.event == "PLAY_SHOW_LOADER"
                    if (event.event == "PAUSE_END_LOADER") {
                        if (event.currentContentPositionMs != null) {
                            // On pause the position is stored in seconds, and only when the item
                            // already has meta.
                            currentPlayingContent.meta?.timeElapsed = AppUtils.millisToSeconds(event.currentContentPositionMs).toLong()
                        }
                    }
                }
                "SHOW_LOADER", "END_LOADER" -> {
                    // These two events toggle only the loader, leaving isPlaying as it was.
                    currentPlayingContent.showLoader = event.event == "SHOW_LOADER"
                }
            }
            // Any other event name still rebinds the matching row, with its flags unchanged.
            val index = dataList.indexOf(currentPlayingContent)
            if (index != -1)
                notifyItemChanged(index)
        }
    }


    /**
     * Types that subscribe to player events on attach.
     */
    private fun usesPlayerState(): Boolean {
        return type == "recently_played" ||
                type == "content_highlight" ||
                type == "content_recommendation" ||
                type == "content_horizontal" ||
                type == "quick_picks"

    }

    private fun startPlayerUIEventObserver() {
        if (usesPlayerState()) {
            // Cancelling first keeps repeated attaches from stacking subscriptions.
            playerEventJob?.cancel()
            playerEventJob = CoroutineScope(Dispatchers.Main).launch {
                PlayerEventBus.getPlayerEventObserver().subscribePlayerEvents(emptyList()) {
                    handlePlayerEvent(it)
                }
            }
        }
    }

    /**
     * Types that register for EventBus messages and LiveTrigger events on attach.
     */
    private fun usesLiveUpdates(): Boolean {
        return type == "content_recommendation" || type == "content_clip" || type == "livestream"
    }

    private fun observeLiveTrigger() {
        // A running collector is reused, so re-attaching does not start a second one.
        if (liveTriggerJob == null || liveTriggerJob?.isActive != true) {
            liveTriggerJob = CoroutineScope(Dispatchers.Main).launch {
                LiveTrigger.events.collect {
                    when (it) {
                        is LiveTrigger.Event.RecordingDeleted -> {
                            // Matching again depends on HomeContent equality with an instance
                            // built from the room id alone; the row of a deleted recording is
                            // dropped from the list and animated out.
                            val contentToUpdate = HomeContent(it.roomId ?: "")
                            val index = dataList.indexOf(contentToUpdate)
                            if (index > -1) {
                                dataList.removeAt(index)
                                notifyItemRemoved(index)
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Receives ActionEvents on the main thread; only code 173 is handled, and only by
     * "content_clip" adapters, while everything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(actionEvent: ActionEvent) {
        when (actionEvent.eventCode) {
            173 -> {

                if(type == "content_clip"){
                    val list: java.util.ArrayList<HomeContent> = ArrayList()
                    // Elements of the payload that are not HomeContent are skipped.
                    for (homeContent in actionEvent.getData() as java.util.ArrayList<*>) {
                        if (homeContent is HomeContent) {
                           list.add(homeContent)
                        }
                    }
                    for (homeContent in dataList) {
                        val indexOf = list.indexOf(homeContent)
                        if (indexOf != -1) {
                            // Rows without meta receive no flag, so the comparator treats them as
                            // not played.
                            if(homeContent.meta != null) {
                                homeContent.meta!!.markedAsPlayed = list[indexOf].meta?.markedAsPlayed
                            }
                        }
                    }
                    // The comparator puts unplayed rows before played ones, and sortWith is
                    // stable, so order within each group is kept; the full refresh is needed
                    // because rows may have moved.
                    dataList.sortWith(MarkedAsPlayedComparator())
                    notifyDataSetChanged()
                }


            }
        }
    }



    /**
     * Replaces the contents in place without notifying; the caller must trigger a refresh, and the
     * list should be filled before attach for the live-count check to see live items.
     */
    fun replaceData(newList: ArrayList<HomeContent>) {
        dataList.clear()
        dataList.addAll(newList)
    }

    /**
     * Handles the action button of a recently played row. While ad autoplay is running only a
     * toast is shown. If this row is already the current source in the recently played context,
     * playback is toggled; otherwise a catalog opens its page and content starts a one-item queue.
     */
    private fun onRecentlyPlayedItemClick(position: Int, view: View) {
        if (PlayerState.autoPlayEnabled) {
            AppUtils.showToast(view.context, view.context.getString(R.string.playback_will_resume_after_ad))
            return
        }
        if (PlayerState.playingFrom == "RECENTLY_PLAYED" && PlayerState.currentSource == dataList[position].id) {
            val playerContext = AppUtils.findPlayerContext(view.context)
            if (playerContext != null && playerContext.isMediaServicePlaying()) {
                PlayQueueBuilder.Builder().setPlaying(view.context, false)
            } else {
                PlayQueueBuilder.Builder().setPlaying(view.context, true)
            }
            return
        }

        // sectionPosition is sent one-based, as in onCreateViewHolder.
        val extraData = ExtraData(segmentId, pageSource, sectionPosition = (sectionPosition+1))

        if (dataList[position].entityType == "catalog") {
            // The catalog's own type wins, with entitySubType used when catalog or its type is
            // null.
            val type = dataList[position].catalog?.type ?: dataList[position].entitySubType
            ContentNavigator.openEntity("${dataList[position].id}","${dataList[position].entityType}", "$type", "Home_" + previousScreen, extraData)
        } else {
            PlayQueueBuilder.Builder()
                    .setQueue(listOf(dataList[position]))
                    .setPageSource(pageSource)
                    .setBlockName("Lanjut dengerin")
                    .setExtraData(extraData)
                    .setQueueLimit(20)
                    .setAutoPlay(true)
                    .play(view.context)
            // Tags the player context so the next click on this same row toggles rather than
            // restarts.
            PlayerState.setPlayingContext("RECENTLY_PLAYED", "RECENTLY_PLAYED")
            // The flags are set before the player confirms; handlePlayerEvent corrects them when
            // player events arrive.
            dataList[position].isPlaying = true
            dataList[position].showLoader = true
            notifyItemChanged(position)
        }
    }

    /**
     * Pause-only counterpart: pauses if this row is the current source and the media service is
     * playing, and never resumes.
     */
    private fun onRecentlyPlayedPauseClick(position: Int, view: View) {
        if (PlayerState.autoPlayEnabled) {
            AppUtils.showToast(view.context, view.context.getString(R.string.playback_will_resume_after_ad))
            return
        }
        if (PlayerState.currentSource == dataList[position].id) {
            val playerContext = AppUtils.findPlayerContext(view.context)
            if (playerContext != null && playerContext.isMediaServicePlaying()) {
                PlayQueueBuilder.Builder().setPlaying(view.context, false)
            }
        }
    }

    /**
     * Handles taps on a highlight card, with the same ad check and toggle as recently played but
     * without requiring the recently played context.
     */
    private fun onHighlightClick(position: Int, view: View) {
        val activity = AppUtils.unwrapActivity(view.context)
        if (PlayerState.autoPlayEnabled) {
            AppUtils.showToast(activity, activity.getString(R.string.playback_will_resume_after_ad))
            return
        }
        // If this item is already current, playback is toggled and no new queue is built.
        if (PlayerState.currentSource == dataList[position].id) {
            val playerContext = AppUtils.findPlayerContext(activity)
            if (playerContext != null && playerContext.isMediaServicePlaying()) {
                PlayQueueBuilder.Builder().setPlaying(activity, false)
            } else {
                PlayQueueBuilder.Builder().setPlaying(activity, true)
            }
            return
        }
        // The queue runs from the tapped row to the end of the list, trimmed by limitQueue; with
        // five rows and a tap on position 2, rows 2, 3 and 4 are offered. An empty result ends the
        // click before either branch, catalog included.
        val queueList = AppUtils.limitQueue(activity, ArrayList(dataList.subList(position, dataList.size)))
        if (queueList.isEmpty()) {
            return
        }
        val extraData = ExtraData(segmentId, pageSource, sectionPosition = (sectionPosition+1))
        if (dataList[position].entityType == "catalog") {
            val type = dataList[position].catalog?.type ?: dataList[position].entitySubType
            ContentNavigator.openEntity("${dataList[position].id}","${dataList[position].entityType}", "$type", "Home_" + previousScreen, extraData)
        } else {
            PlayQueueBuilder.Builder()
                    .setQueue(queueList)
                    .setPageSource(pageSource)
                    .setBlockName("Highlighted Content")
                    .setExtraData(extraData)
                    .setQueueLimit(20)
                    .setAutoPlay(true)
                    .play(activity)
            // Only isPlaying is set here; the loader flag waits for a player event.
            dataList[position].isPlaying = true
            notifyItemChanged(position)
        }
    }

}
