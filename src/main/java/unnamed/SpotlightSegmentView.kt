/*
 * Shows a home-page spotlight carousel: a horizontal list that snaps one page at a time, with
 * play, save and info buttons that act on whichever item is snapped into view. The constructor
 * inflates the binding and builds the inner view holder, which wires the layout manager, adapter,
 * snap helper, page indicator and a snap listener. setData stores the segment, and the holder
 * reads it to find the current item from the snapped position. Each snap change and each play tap
 * calls refresh, which redraws the play and save buttons from that item and the player state. Play
 * and info taps log to two analytics sinks, and save posts a toggled user action on the EventBus.
 */
package unnamed

import android.content.Context
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.PagerSnapHelper
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.enums.UserAction
import noice.app.layoutmanagers.CustomLLManager
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.media.model.MediaAction
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus

class SpotlightSegmentView(context: Context) : FrameLayout(context) {
    /**
     * Assigned in initView, which init calls before the holder exists, so the holder's init block
     * can already read it.
     */
    private lateinit var ctx: Context
    private lateinit var binding: SpotlightSegmentBinding
    private var segment: HomeSegment? = null
    lateinit var viewHolder: SpotlightViewHolder
    var sourceTag: String? = null
    var extraData: ExtraData? = null

    init {
        initView(context)
    }

    /**
     * Order matters: ctx and binding must be set before SpotlightViewHolder is constructed,
     * because its init block reads ctx and the binding it receives. Calling this again replaces
     * both binding and holder.
     */
    fun initView(context: Context) {
        this.ctx = context
        val inflated = SpotlightSegmentBinding.inflate(LayoutInflater.from(ctx), this, false)
        this.binding = inflated
        this.viewHolder = SpotlightViewHolder(binding)
    }

    inner class SpotlightViewHolder(val binding: SpotlightSegmentBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        internal lateinit var adapter: HighlightsAdapter
        private var pauseIcon: Drawable? = null

        /**
         * Index of the snapped page within segment.content. Only the snap listener changes it. It
         * starts at 0, so the first item counts as current before any scroll.
         */
        private var position = 0

        init {
            // The drawable is wrapped so the black tint below applies to this copy. The !! throws
            // if the resource cannot be loaded.
            pauseIcon =
                ContextCompat.getDrawable(ctx, R.drawable.exo_notification_pause).let { icon ->
                    DrawableCompat.wrap(icon!!)
                }
            DrawableCompat.setTint(pauseIcon!!, Color.BLACK)
            // The layout manager and adapter are only installed when absent, so anything already
            // set on the RecyclerView is kept.
            if (binding.recyclerView.getLayoutManager() == null) {
                val nonNativeActivity = AppUtils.unwrapActivity(ctx)
                val layoutManager = CustomLLManager(nonNativeActivity, RecyclerView.HORIZONTAL, false)
                binding.recyclerView.setLayoutManager(layoutManager)
            }
            if (!::adapter.isInitialized) {
                adapter = HighlightsAdapter()
            }

            if (binding.recyclerView.getAdapter() == null) {
                binding.recyclerView.setAdapter(adapter)
            }
            // One PagerSnapHelper is shared by the RecyclerView, the indicator and
            // SnapScrollListener, so all three agree on which page is current.
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(binding.recyclerView)

            binding.indicator.attachToRecyclerView(binding.recyclerView, snapHelper)
            val dataObserver = binding.indicator.getAdapterDataObserver()
            // Registering the indicator's observer on the adapter lets the indicator follow item
            // changes pushed by setData.
            adapter.registerAdapterDataObserver(dataObserver)

            val snapListener =
                object : SnapScrollListener.OnSnapPositionChangeListener {
                    // The position is stored first so that refresh resolves the newly snapped
                    // item.
                    override fun onSnapPositionChanged(newPosition: Int) {
                        position = newPosition
                        refresh()
                    }
                }
            binding.recyclerView.addOnScrollListener(
                SnapScrollListener(snapHelper, listener = snapListener),
            )
        }

        /**
         * Returns null for a null segment, empty content, or a position out of range. For example,
         * with 3 items and position 3 it returns null. position is not reset when setData brings a
         * shorter list, so a stale index can yield null.
         */
        fun currentContent(): HomeContent? {
            var content: HomeContent? = null // Content can be null initially or if validation fails

            val currentSegment = segment

            if (!currentSegment?.content.isNullOrEmpty() &&
                this.position >= 0 &&
                this.position < (currentSegment?.content?.size ?: 0)
            ) {
                content = currentSegment?.content?.get(this.position)
            }
            return content
        }

        /**
         * Three states. Loading takes priority and shows the loader whichever item this is,
         * because the state is queried for PlayerState.currentSource and not for content. Pause
         * shows only when this item is current and playing. Anything else, including a null player
         * context, shows the play triangle.
         */
        fun updatePlayState(content: HomeContent) {
            val isCurrentContent = checkCurrentContent(content)
            val exoPlayerNonNativeActivity = AppUtils.findPlayerContext(ctx)
            val mediaItem = exoPlayerNonNativeActivity?.getPlaybackState(PlayerState.currentSource)

            if (mediaItem?.isLoading == true) {
                binding.playText.text = ctx.getString(R.string.play)
                binding.playIcon.visibility = GONE
                binding.loader.visibility = VISIBLE
            } else if (isCurrentContent && mediaItem?.isPlaying == true) {
                binding.playText.text = ctx.getString(R.string.pause)
                binding.playIcon.setImageDrawable(this.pauseIcon)
                binding.playIcon.visibility = VISIBLE
                binding.loader.visibility = GONE
            } else {
                // Not playing / Not ready state
                binding.playText.text = ctx.getString(R.string.play)
                binding.playIcon.setImageResource(R.drawable.ic_play_triangle_filled_black)
                binding.playIcon.visibility = VISIBLE
                binding.loader.visibility = GONE
            }
        }

        fun updateSaveState(content: HomeContent?) {
            // Saved means the first user action's value is exactly 1.0. Missing meta, an empty
            // list or a null actionValue all count as unsaved.
            val isSaved = content?.meta?.userActions?.isNotEmpty() == true &&
                (content.meta?.userActions?.get(0)?.actionValue ?: 0.0) == 1.0
            if (isSaved) {
                // Both branches use white text, so only the selected flag, icon and label differ.
                binding.saveText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.saveText.setSelected(true)
                binding.saveIcon.setImageResource(R.drawable.ic_heart_selected)

                binding.saveText.text = ctx.getString(R.string.saved)
            } else {
                binding.saveText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.saveText.setSelected(false)
                binding.saveIcon.setImageResource(R.drawable.ic_heart_white)

                binding.saveText.text = ctx.getString(R.string.save)
            }
        }

        fun refresh() {
            // With no resolvable item, both buttons keep whatever they showed before.
            val content = currentContent() ?: return // Exit if content is null
            updatePlayState(content)
            updateSaveState(content)
        }
    }

    /**
     * refresh runs before the adapter update, reading the new segment with the old position. Click
     * listeners are replaced, not added, so repeated calls do not stack handlers.
     */
    fun setData(segment: HomeSegment?) {
        this.segment = segment
        val viewHolder = this.viewHolder
        viewHolder.refresh()
        viewHolder.adapter.updateHighlights(
            segment?.content ?: ArrayList(),
            this.sourceTag ?: "",
            segment?.title ?: "",
        )
        // The indicator is hidden only for exactly one item. Null or empty content gives a size
        // other than 1, so the indicator stays visible.
        viewHolder.binding.indicator.setVisibility((if (segment?.content?.size == 1) GONE else VISIBLE))
        viewHolder.binding.saveButton.setOnClickListener { view: View? ->
            onLikeClicked(viewHolder, view)
        }
        viewHolder.binding.playButton.setOnClickListener { view: View? ->
            onPlayClicked(viewHolder, view)
        }
        viewHolder.binding.infoButton.setOnClickListener { view: View? ->
            onInfoClicked(viewHolder, view)
        }
    }

    /**
     * For the item already playing, taps toggle play and pause based on
     * whether the media service reports playing; for any other item the tap opens it through ContentNavigator
     * instead of playing here.
     */
    private fun onPlayClicked(
        holder: SpotlightViewHolder,
        v: View?,
    ) {
        val content = holder.currentContent()
        if (content == null) {
            return
        }
        val isCurrentContent: Boolean = checkCurrentContent(content)

        if (isCurrentContent) {
            // A null player context counts as not playing, so the resume branch runs.
            if (AppUtils.findPlayerContext(ctx)?.isMediaServicePlaying() == true) {
                // togglePlayback gets false on the playing branch and true on the resume branch.
                PlayQueueBuilder.Builder().togglePlayback(ctx, false)
                // Each tap is logged twice with the same values: snake-case keys to
                // AnalyticsTracker and spaced keys to PlayerAnalytics. Null fields are sent as
                // empty strings.
                val spotlightPause =
                    Bundle().apply {
                        putString("source", "Home_Page")
                        putString("entityTitle", content.title ?: "")
                        putString("entityId", content.id ?: "")
                        putString("entityType", content.entityType ?: "")
                        putString("entitySubType", content.category ?: "")
                        putString("segmentName", segment?.title ?: "")
                        putString("recommendationSource", content.meta?.recommendationSource ?: "")
                    }

                AnalyticsTracker.logEventWithSession("spotlight_pause_clicked", spotlightPause)
                PlayerAnalytics.trackBundle(
                    "spotlight paused",
                    Bundle().apply {
                        putString("source", "Home_Page")
                        putString("catalog title", content.title ?: "")
                        putString("catalog id", content.id ?: "")
                        putString("category", content.entityType ?: "")
                        putString("vertical", content.category ?: "")
                        putString("segment name", segment?.title ?: "")
                        putString("recommendation source", content.meta?.recommendationSource ?: "")
                    },
                )
            } else {
                PlayQueueBuilder.Builder().togglePlayback(ctx, true)
                val spotlightPlay =
                    Bundle().apply {
                        putString("source", "Home_Page")
                        putString("entityTitle", content.title ?: "")
                        putString("entityId", content.id ?: "")
                        putString("entityType", content.entityType ?: "")
                        putString("entitySubType", content.category ?: "")
                        putString("segmentName", segment?.title ?: "")
                        putString("recommendationSource", content.meta?.recommendationSource ?: "")
                    }

                AnalyticsTracker.logEventWithSession("spotlight_play_clicked", spotlightPlay)
                PlayerAnalytics.trackBundle(
                    "spotlight played",
                    Bundle().apply {
                        putString("source", "Home_Page")
                        putString("catalog title", content.title ?: "")
                        putString("catalog id", content.id ?: "")
                        putString("category", content.entityType ?: "")
                        putString("vertical", content.category ?: "")
                        putString("segment name", segment?.title ?: "")
                        putString("recommendation source", content.meta?.recommendationSource ?: "")
                    },
                )
            }
        } else {
            val spotlightPlay =
                Bundle().apply {
                    putString("source", "Home_Page")
                    putString("entityTitle", content.title ?: "")
                    putString("entityId", content.id ?: "")
                    putString("entityType", content.entityType ?: "")
                    putString("entitySubType", content.category ?: "")
                    putString("segmentName", segment?.title ?: "")
                    putString("recommendationSource", content.meta?.recommendationSource ?: "")
                }

            AnalyticsTracker.logEventWithSession("spotlight_play_clicked", spotlightPlay)
            PlayerAnalytics.trackBundle(
                "spotlight played",
                Bundle().apply {
                    putString("source", "Home_Page")
                    putString("catalog title", content.title ?: "")
                    putString("catalog id", content.id ?: "")
                    putString("category", content.entityType ?: "")
                    putString("vertical", content.category ?: "")
                    putString("segment name", segment?.title ?: "")
                    putString("recommendation source", content.meta?.recommendationSource ?: "")
                },
            )
            // For an item that is not current, nothing plays here. The item is opened with
            // "top_highlights" as source and the flag set to true.
            ContentNavigator.openHomeContent(
                content,
                content.entityType,
                "top_highlights",
                "Home",
                true,
                data = extraData,
            )
        }
        // Redraws the buttons after the tap, using the current item and the player state.
        holder.refresh()
    }

    private fun onInfoClicked(
        holder: SpotlightViewHolder,
        v: View?,
    ) {
        val content = holder.currentContent()
        if (content == null) {
            return
        }

        val spotlightInfo =
            Bundle().apply {
                putString("source", "Home_Page")
                putString("entityTitle", content.title ?: "")
                putString("entityId", content.id)
                putString("entityType", content.entityType ?: "")
                putString("entitySubType", content.category ?: "")
                putString("segmentName", segment?.title ?: "")
                putString("recommendationSource", content.meta?.recommendationSource ?: "")
            }
        AnalyticsTracker.logEventWithSession("spotlight_info_clicked", spotlightInfo)
        PlayerAnalytics.trackBundle(
            "spotlight info clicked",
            Bundle().apply {
                putString("source", "Home_Page")
                putString("catalog title", content.title ?: "")
                putString("catalog id", content.id ?: "")
                putString("category", content.entityType ?: "")
                putString("vertical", content.category ?: "")
                putString("segment name", segment?.title ?: "")
                putString("recommendation source", content.meta?.recommendationSource ?: "")
            },
        )
        // The arguments match the play path's navigation except that the boolean is omitted, so
        // openHomeContent's default for it applies.
        ContentNavigator.openHomeContent(
            content,
            content.entityType,
            "top_highlights",
            "Home",
            data = extraData,
        )
    }

    private fun onLikeClicked(
        holder: SpotlightViewHolder,
        v: View?,
    ) {
        // A tap while no item resolves does nothing.
        val currentContent = holder.currentContent()
        if (currentContent == null) {
            return
        }
        sendUserAction(currentContent)
    }

    /**
     * Nothing here redraws the save button. updateSaveState runs only through refresh, after the
     * item's meta changes elsewhere.
     */
    fun sendUserAction(content: HomeContent) {
        val currentActionValue =
            if (!(content.meta?.userActions).isNullOrEmpty()) {
                content.meta?.userActions?.get(0)?.actionValue ?: 0.0
            } else {
                0.0
            }

        // Toggles between 0.0 and 1.0. A first value of 1.0 becomes 0.0, and a missing action
        // becomes 1.0. Any value other than 0.0, such as 0.5, also becomes 0.0.
        val newActionValue = if (currentActionValue == 0.0) 1.0 else 0.0

        val currentActionType =
            if (content.entityType == "content") {
                UserAction.LIKE.action
            } else {
                UserAction.FOLLOW.action
            }
        val action =
            MediaAction(
                currentActionType,
                newActionValue,
                content.id,
                content.entityType,
                PrefUtils.getUser()?.id.toString(),
                content.category,
                null,
            )

        // groupId carries the segment title, or null when no segment is set.
        EventBus.getDefault().post(ActionEvent(action, 198, groupId = segment?.title))
    }

    /**
     * An item counts as current when its id equals the current playback source or the catalogId of
     * the first queued item. Both the play button state and the play tap branch depend on this
     * check.
     */
    fun checkCurrentContent(content: HomeContent): Boolean {
        val currentContent =
            (
                PlayerState.currentSource == content.id ||
                    QueueManager.getFirstItem()?.catalogId == content.id
            )
        return currentContent
    }
}
