/*
 * A RecyclerView adapter shows a list of user activities as action rows, post rows or a load-more
 * footer, chosen from each item's type string. It keeps only the most recently created
 * UserActionView and UserPostView and points that object at the holder being bound before each
 * bind. While attached, it listens on the default EventBus and updates the matching UserPostModel
 * entities in place when played-state, download or report events arrive, then refreshes those
 * positions with notifyItemChanged. A download tracker listener is added on the first
 * download-related event and removed, along with the EventBus registration, on detach.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.offline.Download
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.exoplayer.ExoPlayerDownloadTracker
import noice.app.modules.media.model.Community
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.Payload
import noice.app.modules.profile.model.UserActionModel
import noice.app.modules.profile.model.UserActivity
import noice.app.modules.profile.model.UserPostModel
import noice.app.model.ExoNotificationData
import noice.app.player.models.PlayerEvent
import noice.app.utils.PrefUtils
import noice.app.views.UserPostView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The list is read by position and its elements are changed in place, so adapter positions always
 * equal indexes in userActivities.
 */
class UserActivityAdapter(
    private val userActivities: ArrayList<UserActivity>,
    private val listener: PaginationListener,
    private val onClickInterface: BooleanCallback<Any>,
    private val actionHandler: PermissionRequester?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until registerDownloadObserver first runs and works as its guard, so only one
     * listener goes to the tracker; detach resets it.
     */
    private var downloadObserver: ExoPlayerDownloadTracker.DownloadCallback? = null
    /**
     * Each type-1 onCreateViewHolder replaces this object; onBindViewHolder then retargets it
     * through viewHolder before binding.
     */
    private lateinit var userActionView: UserActionView
    private lateinit var userPostView: UserPostView

    companion object {}

    /**
     * The isRegistered check matters because EventBus throws when the same subscriber registers
     * twice, which could happen when the adapter is reattached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserActionView.ViewHolder -> {
                // The shared view must point at this holder first, or bind would write into
                // whichever row it last pointed at.
                userActionView.viewHolder = holder
                val viewType = userActivities[position]
                // When typedItem is null, bind is skipped and a recycled row keeps its earlier
                // content.
                viewType.typedItem?.let { userActionView.bind(it as UserActionModel,onClickInterface, actionHandler) }
            }
            is UserPostView.UserPostViewHolder -> {
                userPostView.viewHolder = holder
                val viewType = userActivities[position]
                // The post view reports through ModerationEventListener; its actions reach the
                // screen's callback as onActionResult(data, code).
                val postListener = object : ModerationEventListener<Any> {
                    // Actions from the post view reach the same screen callback used by action
                    // rows.
                    override fun onItemAction(data: Any, code: Int) = onClickInterface.onActionResult(data, code)
                }
                viewType.typedItem?.let { userPostView.bind(it as UserPostModel, postListener) }
            }
            is LoadMoreViewHolder -> {
                // The loading flag shows either the spinner or the button, never both.
                if (userActivities[position].loading) {
                    holder.loadMoreButton.visibility = View.GONE
                    holder.progressBar.visibility = View.VISIBLE
                } else {
                    holder.loadMoreButton.visibility = View.VISIBLE
                    holder.progressBar.visibility = View.GONE
                }

                // The click listener is set again on every bind, so the latest listener is always
                // used.
                holder.view.setOnClickListener { listener.loadNextPage() }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // These numbers match getItemViewType: 1 gives an action row, 2 a post row, and any other
        // value the load-more footer.
        when (viewType) {
            1 -> {
                userActionView = UserActionView(parent.context)
                return userActionView.viewHolder
            }
            2 -> {
                userPostView = UserPostView(parent.context)
                return userPostView.viewHolder
            }
            else -> {
                val loadMoreButton = inflater.inflate(R.layout.load_more_button, parent, false)
                // The footer spans the full width and has the fixed dp48 height.
                val height = parent.context.resources.getDimensionPixelSize(R.dimen.dp48)
                loadMoreButton.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                return LoadMoreViewHolder(loadMoreButton)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Listener removal sits inside the registered check; clearing downloadObserver lets a
        // later event add a fresh tracker listener after reattachment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
            downloadObserver?.let { BaseApplication.getInstance().getDownloadTracker().removeListener(it) }
            downloadObserver = null
        }
    }

    /**
     * Two passes over the list. First, each post whose entity is playing or loading and has the
     * event's exoData id is reset to stopped, with timeElapsed copied from ExoNotificationData
     * data of the same id. Second, the first post with that id gets state from the event name:
     * "PLAY_SHOW_LOADER" sets isPlaying and showLoader to true, "PAUSE_END_LOADER" sets both to
     * false. For any other name, the reset from the first pass stands.
     */
    fun onPlayerEvent(playerEvent: PlayerEvent) {
        val filteredData = ArrayList<UserActivity>()
        for (model in userActivities) {
            val isSameEntity =
                (model.typedItem as? UserPostModel)?.entity?.let { entity ->
                    (entity.isPlaying || entity.showLoader) && entity.id == playerEvent.exoData?.id
                } ?: false
            if (isSameEntity) {
                filteredData.add(model)
            }
        }
        for (model in filteredData) {
            (model.typedItem as? UserPostModel)?.entity?.isPlaying = false
            (model.typedItem as? UserPostModel)?.entity?.showLoader = false
            val prevData = playerEvent.data as? ExoNotificationData
            if (prevData?.id == (model.typedItem as? UserPostModel)?.entity?.id) {
                if (prevData?.timeElapsed != null) {
                    (model.typedItem as? UserPostModel)?.entity?.meta?.timeElapsed = prevData.timeElapsed
                }
            }
            // indexOf compares with equals; a -1 result skips the refresh.
            val index = userActivities.indexOf(model)
            if (index != -1) notifyItemChanged(index)
        }
        val item = userActivities.firstOrNull {
            (it.typedItem as? UserPostModel)?.entity?.id == playerEvent.exoData?.id
        }
        item?.let { model ->
            when (playerEvent.event) {
                "PLAY_SHOW_LOADER", "PAUSE_END_LOADER" -> {
                    (model.typedItem as? UserPostModel)?.entity?.isPlaying =
                        (playerEvent.event == "PLAY_SHOW_LOADER")
                    (model.typedItem as? UserPostModel)?.entity?.showLoader =
                        (playerEvent.event == "PLAY_SHOW_LOADER")
                    // The player position is in milliseconds and is stored in seconds; toLong
                    // drops any fractional part.
                    if (playerEvent.currentContentPositionMs != null) {
                        (model.typedItem as? UserPostModel)?.entity?.meta?.timeElapsed =
                            AppUtils.getInstance().millisToSeconds(playerEvent.currentContentPositionMs!!).toLong()
                    }
                }
                "SHOW_LOADER", "END_LOADER" -> {
                    (model.typedItem as? UserPostModel)?.entity?.showLoader =
                        (playerEvent.event == "SHOW_LOADER")

                    if (playerEvent.currentContentPositionMs != null) {
                        (model.typedItem as? UserPostModel)?.entity?.meta?.timeElapsed =
                            AppUtils.getInstance().millisToSeconds(playerEvent.currentContentPositionMs!!).toLong()
                    }
                }
            }
            val index = userActivities.indexOf(model)
            if (index != -1) notifyItemChanged(index)
        }
    }


        /**
         * A null meta or a false markedAsPlayed counts as unplayed. Every post whose entity id
         * matches gets data as its new entity and is refreshed. Then one analytics playback-end
         * record is logged and one EventPost is sent.
         */
        fun onContentPlayedChanged(data: Content) {
            val event: String
            val eventStage: String
            if(data.meta?.markedAsPlayed == true){
                event = "content_marked_as_played"
                eventStage = "markedPlayed"
            } else {
                event = "content_marked_as_unplayed"
                eventStage = "markedUnplayed"
            }
            val filteredData = ArrayList<UserActivity>()
            for (model in userActivities) {
                val isSameEntity = model.typedItem is UserPostModel &&
                    (model.typedItem as UserPostModel).entity?.id == data.id
                if (isSameEntity) {
                    filteredData.add(model)
                }
            }
            for (model in filteredData) {
                val index = userActivities.indexOf(model)
                if (index != -1) {
                    (model.typedItem as UserPostModel).entity = data
                    notifyItemChanged(index)
                }
            }

            // A null timeElapsed or duration stays null in the payload instead of being converted.
            val time = data.meta?.timeElapsed
            val payload = Payload(
                durationPlayed = time?.toInt(),
                entityId = data.id,
                entityType = "content",
                entitySubType = data.catalog?.type,
                pageSource = "playlist",
                sessionId = PrefUtils.getInstance().getSessionId(),
                totalDuration = data.duration?.toInt(),
                catalogId = data.catalog?.id ?: ""
            )
            val eventPost = EventPost(
                eventStage,
                payload,
                data.id ?: "",
            )

       // toString on a null meta time or duration yields the text "null", which is the value
       // logged.
       AnalyticsTracker.logPlaybackEnd(
           data.catalog?.type.toString(),
           data.id,
           data.catalog?.id,
           event,
           "collection",
           data.meta?.timeElapsed.toString(),
           data.duration.toString(),
           catalogTitle = data.catalog?.title ?: "",
           contentTitle = data.title ?: ""
       )
            // A new repository is created for each call.
            ChannelPodcastRepository().postEvents(listOf(eventPost))

    }


    /**
     * Runs on the main thread. Codes: 135 sets downloadState to 0 on matching posts and ensures
     * the observer; 137 sets downloadState to -1 after a delay; 154 ensures the observer if a post
     * matches the string id; 176 marks a post as reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ActionEvent) {
        if (event.eventCode == 135) {
            // Precondition: data must be a Content, because this cast is unchecked.
            val content = event.data as Content
            val filteredData = userActivities.filter {
                it.typedItem is UserPostModel && (it.typedItem as UserPostModel).entity?.id == content.id
            }
            for (model in filteredData) {
                val index = userActivities.indexOf(model)
                if (index != -1) {
                    (userActivities[index].typedItem as UserPostModel).entity?.downloadState = 0
                    notifyItemChanged(index)
                    // Called once per matching row; calls after the first return early at the null
                    // guard.
                    registerDownloadObserver()
                }
            }

        } else if (event.eventCode == 137) {
            val content = event.data as Content
            val filteredData = userActivities.filter {
                it.typedItem is UserPostModel && (it.typedItem as UserPostModel).entity?.id == content.id
            }
            // The matches are chosen now, but positions are looked up after the 500 ms delay, so
            // rows removed in the meantime give -1 and are skipped.
            Handler(Looper.getMainLooper()).postDelayed({
                for (model in filteredData) {
                    val index = userActivities.indexOf(model)
                    if (index != -1) {
                        (userActivities[index].typedItem as UserPostModel).entity?.downloadState = -1
                        notifyItemChanged(index)
                    }
                }
            }, 500)

        } else if (event.eventCode == 154) {
            userActivities.firstOrNull {
                it.typedItem is UserPostModel &&
                    (it.typedItem as UserPostModel).entity?.id == event.data as String
            }?.let { match ->
                registerDownloadObserver()
            }

        } else if (event.eventCode == 176) {
            // Only "post" reports are handled. The match uses the post's own id, not its entity
            // id.
            if (event.entityType == "post") {
                val activityId = event.data as String
                val activity = userActivities.firstOrNull {
                    it.typedItem is UserPostModel && (it.typedItem as UserPostModel).id == activityId
                }
                activity?.let {
                    val index = userActivities.indexOf(it)
                    // A Community is created when meta is missing, so the reported flag is never
                    // lost.
                    if ((it.typedItem as UserPostModel).meta == null) {
                        (it.typedItem as UserPostModel).meta = Community()
                    }
                    (it.typedItem as UserPostModel).meta?.isReported = true
                    userActivities[index] = it
                    notifyItemChanged(index)
                }
            }
        }
    }

    private fun notifyDownloadProgress(download: Download) {
        // Launching on Dispatchers.Main means list reads and notifyItemChanged run on the main
        // thread, whichever thread the tracker calls back on.
        CoroutineScope(Dispatchers.Main).launch {
            val filteredData = userActivities.filter {
                // A download belongs to a row when its request id equals the entity id.
                it.typedItem is UserPostModel && (it.typedItem as UserPostModel).entity?.id == download.request.id
            }
            for (model in filteredData) {
                val index = userActivities.indexOf(model)
                if (index != -1) {
                    (userActivities[index].typedItem as UserPostModel).entity?.downloadState = download.state
                    (userActivities[index].typedItem as UserPostModel).entity?.let { it.downloadProgress = download.percentDownloaded.toInt() }
                    notifyItemChanged(index)
                }
            }
        }
    }

    private fun registerDownloadObserver() {
        // A second call adds no second tracker listener.
        if (downloadObserver != null) {
            return
        }
        // State changes and progress ticks both go through the same row update.
        val observer = object : ExoPlayerDownloadTracker.DownloadCallback("OBSERVE_ALL") {
            override fun onDownloadChanged(download: Download) {
                notifyDownloadProgress(download)
            }
            override fun onProgressUpdate(download: Download) {
                notifyDownloadProgress(download)
            }
        }
        downloadObserver = observer
        BaseApplication.getInstance().getDownloadTracker().addListener(observer)
    }

    override fun getItemCount(): Int {
        return userActivities.size

    }

    override fun getItemViewType(position: Int): Int {
        // Any type other than "action" or "post" falls through to the footer type 3.
        if (userActivities[position].type == "action") {
            return 1
        } else if (userActivities[position].type == "post") {
            return 2
        }
        return 3
    }

    /**
     * The inflated layout must contain a TextView loadMoreButton and a ProgressBar progressBar, or
     * findViewById yields null for these non-null fields.
     */
    class LoadMoreViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val loadMoreButton: TextView = view.findViewById(R.id.loadMoreButton)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
    }
}
