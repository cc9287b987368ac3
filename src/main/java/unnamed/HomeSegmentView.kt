/*
 * Shows one home-screen segment as a heading row above an inner RecyclerView of that segment's
 * content. init inflates the layout once and keeps the found children in a HeaderViewHolder.
 * bindSegment then either refreshes a single inner item, or runs configureSegment followed by
 * bindContent. configureSegment fills a caller-owned map, keyed by segment id, with an adapter and
 * a spacing decoration the first time an id is seen, and reuses them on later binds. bindContent
 * sets up the heading, its background and the lihatSemua icon, whose click goes through
 * openSegment to an EventBus post or a LiveTrigger call chosen by view type.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import noice.app.R
import noice.app.layoutmanagers.CustomGLManager
import noice.app.layoutmanagers.CustomLLManager
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.model.InnerRecyclerConfig
import noice.app.modules.indexpages.model.LihatSemuaEvent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import org.greenrobot.eventbus.EventBus

/**
 * previousScreen decides several branches in openSegment and is passed to each new adapter, as is
 * screenCallback.
 */
class HomeSegmentView(context: Context, private var previousScreen: String, private val screenCallback: PermissionRequester?) : FrameLayout(context) {
    /**
     * Assigned in initView during construction, so it is set before any bind method or
     * RecentlyPlayedScrollListener reads it.
     */
    lateinit var viewHolder: HeaderViewHolder

    private fun setHeaderText(text: String?) {
        viewHolder.headerText.text = text
    }

    /**
     * Only the top padding changes; start, end and bottom keep their current values.
     */
    private fun setListPaddingTop(padding: Int) {
        viewHolder.recyclerView.setPadding(viewHolder.recyclerView.paddingStart, padding,
                viewHolder.recyclerView.paddingEnd, viewHolder.recyclerView.paddingBottom)
    }

    /**
     * A null id clears the title background, so a reused view does not keep the drawable from an
     * earlier segment.
     */
    private fun setViewDrawable(drawableId: Int?) {
        if (drawableId != null) {
            viewHolder.rootTitleLayout.background = ContextCompat.getDrawable(context, drawableId)
        } else {
            viewHolder.rootTitleLayout.background = null
        }
    }

    /**
     * innerRecyclerConfigMap belongs to the caller and outlives this view, so a segment rebound
     * into another HomeSegmentView gets the same adapter and decoration back. The key is
     * segment.id.toString(), so a null id gives the key "null".
     */
    fun configureSegment(segment: HomeSegment, innerRecyclerConfigMap: HashMap<String, InnerRecyclerConfig>, position: Int, rootContainerId: String?) {
        // Cache adapters and decorations based on segment id
        if (!innerRecyclerConfigMap.containsKey(segment.id.toString())) {
            // The entry is stored before the apply blocks below, because they look it up again
            // through the map.
            innerRecyclerConfigMap[segment.id.toString()] = InnerRecyclerConfig()
            // An adapter is built only when viewType is non-null; otherwise the entry has no
            // adapter, and the replaceData block further down leaves the RecyclerView's adapter as
            // it was.
            segment.viewOptions?.viewType?.let {
                innerRecyclerConfigMap[segment.id.toString()]?.apply {
                    adapter = HomeInnerAdapter(segment.id ?: "", it, segment.entityType, segment.title ?: "", segment.viewOptions?.orientation
                            ?: "", previousScreen, position, screenCallback, rootContainerId)
                }
                // This runs right after construction, before the adapter is attached to any
                // RecyclerView, which is when RecyclerView allows stable-id mode to be changed.
                innerRecyclerConfigMap[segment.id.toString()]?.adapter?.setHasStableIds(true)
            }
            innerRecyclerConfigMap[segment.id.toString()]?.apply {
                // content_clip gets 16dp spacing with an extra argument of 4, livestream gets
                // 12dp, and every other type gets 16dp.
                if (segment.viewOptions?.viewType == "content_clip") {
                    val dp16 = context.resources.getDimensionPixelSize(R.dimen.dp16)
                    decorations = SpacingItemDecoration(dp16, 4)
                } else if (segment.viewOptions?.viewType == "livestream") {
                    val dp12 = context.resources.getDimensionPixelSize(R.dimen.dp12)
                    decorations = SpacingItemDecoration(dp12)
                } else {
                    val dp16 = context.resources.getDimensionPixelSize(R.dimen.dp16)
                    decorations = SpacingItemDecoration(dp16)
                }
            }
        }
        val recyclerView = viewHolder.recyclerView
        // This method adds at most one decoration, so removing index 0 keeps the count at one when
        // a recycled view is bound to another segment.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }

        val isVertical = segment.viewOptions?.orientation.equals("vertical", ignoreCase = true)
        //define layout manager and span for different horizontal recycler views
        val layoutManager: LinearLayoutManager

        // A span above 1 selects a grid; a null span or a span of 1 selects a linear list.
        if (segment.viewOptions?.span != null && segment.viewOptions?.span!! > 1) {
            layoutManager = CustomGLManager(context, segment.viewOptions?.span!!, if (isVertical) GridLayoutManager.VERTICAL else GridLayoutManager.HORIZONTAL, false)
            // Prefetch for a horizontal grid is two columns of items: span 3 gives 6. A vertical
            // grid prefetches the whole content list: 10 items give 10, and null content gives 1.
            val gridArraySize = if (!isVertical) segment.viewOptions?.span!! * 2 else ((segment.content?.size ?: 1))
            layoutManager.setInitialPrefetchItemCount(gridArraySize)
        } else {
            layoutManager = CustomLLManager(context, if (isVertical) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL, false)
            // A horizontal list prefetches 4 items; a vertical list prefetches all of its content.
            val gridArraySize = if (!isVertical) 4 else ((segment.content?.size ?: 1))
            layoutManager.setInitialPrefetchItemCount(gridArraySize)
        }
        recyclerView.layoutManager = layoutManager

        if (innerRecyclerConfigMap[segment.id.toString()]?.decorations != null) {
            recyclerView.addItemDecoration(innerRecyclerConfigMap[segment.id.toString()]?.decorations!!)
        }

        // With no item animator, the replaceData call below redraws items without change
        // animations.
        recyclerView.itemAnimator = null
        recyclerView.setHasFixedSize(true)
        //set adapter
        var arrayList = segment.content ?: arrayListOf()

        if (segment.viewOptions?.viewType == "content_clip") {
            // When content is non-null, arrayList is the segment's own list, so this sort also
            // reorders segment.content. The sort is stable, so unplayed clips keep their relative
            // order ahead of the played ones.
            arrayList.sortWith(MarkedAsPlayedComparator())
        }

        //setting margin for recycler view
        val layoutParams = (viewHolder.recyclerView.layoutParams as LinearLayout.LayoutParams)
        // The cast above assumes the RecyclerView sits inside a LinearLayout in
        // root_title_recycler; only content_horizontal gets a 16dp bottom margin.
        val margin = if (segment.viewOptions?.viewType == "content_horizontal") {
            context.resources.getDimensionPixelSize(R.dimen.dp16)
        } else {
            0
        }
        layoutParams.setMargins(0, 0, 0, margin)
        viewHolder.recyclerView.layoutParams = layoutParams

        (innerRecyclerConfigMap[segment.id.toString()]?.adapter as? HomeInnerAdapter)?.apply {
            // Data is replaced on the cached adapter before it is attached again, so a reused
            // adapter shows this segment's current content.
            this.replaceData(arrayList)
            recyclerView.adapter = this
        }

        if (segment.viewOptions?.viewType == "recently_played") {
            // When the list stops scrolling, the listener refreshes the whole adapter.
            viewHolder.recyclerView.addOnScrollListener(RecentlyPlayedScrollListener(segment, this))
        }
    }

    fun openSegment(segment: HomeSegment, position: Int) {
        if (segment.viewOptions?.viewType == "content_clip") {
            // While autoplay is on, tapping a clip segment only shows a message, and the clips
            // screen is not opened.
            if (PlayerState.autoPlayEnabled) {
                val playbackWillResumeMsg = context.getString(R.string.playback_will_resume_after_ad)
                AppUtils.showMessage(context, playbackWillResumeMsg)
            } else {
                EventBus.getDefault().post(OpenIndexEvent("OPEN_CLIPS_SCREEN", Pair(segment.id, "")))
            }
        } else if (segment.viewOptions?.viewType == "livestream" && previousScreen != "LiveLihatSemua" && previousScreen != "Live" && previousScreen != "LiveHome" && previousScreen != "ThemePage") {
            LiveTrigger.emitOpenViewAll("OPEN_LIVE_LIHAT_SEMUA", "Home", ExtraData(itemPosition = position, segmentId = segment.id, segmentName = segment.title))
        } else if (segment.viewOptions?.viewType == "genre") {
            EventBus.getDefault().post(OpenIndexEvent("MY_GENRE_PAGE", "", "Home"))
        } else if (segment.viewOptions?.viewType == "top_ranking_podcast") {
            EventBus.getDefault().post(OpenIndexEvent("OPEN_TOP_RANKING", segment.id, extraData = ExtraData(segmentId = segment.id, segmentName = segment.title, itemPosition = position, sourcePage = "Top Ranking", previousScreen = previousScreen)))
        } else {
            // For example, previousScreen "radio" (matched ignoring case) and title "Top" give
            // "AllTop"; on any other screen the title is used as it is.
            val sourcePageVal = if (previousScreen.equals("Radio", true))
                "All${segment.title}" else segment.title
            // A null title or viewType becomes the text "null" through toString().
            EventBus.getDefault().post(OpenIndexEvent("OPEN_LIHAT_SEMUA", LihatSemuaEvent(segment.id.toString(), segment.title.toString(), segment.viewOptions?.viewType.toString(), "Home_${previousScreen}_$sourcePageVal", source = previousScreen), "Home_${previousScreen}", extraData = ExtraData(segmentId = segment.id, segmentName = segment.title, itemPosition = position)))
        }
    }

    init {
        // Runs inside the constructor, so viewHolder is ready as soon as the view exists.
        initView(context)
    }

    fun initView(context: Context) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val inflater = LayoutInflater.from(context)
        // Inflating with this as the root attaches the layout directly under this FrameLayout.
        inflater.inflate(R.layout.root_title_recycler, this)
        viewHolder = HeaderViewHolder(this)
    }

    /**
     * Only the RecyclerView lets go of its adapter; the cached copy in innerRecyclerConfigMap
     * stays there for the next bind.
     */
    fun clearAdapter() {
        viewHolder.recyclerView.adapter = null
    }

    /**
     * Each lookup is assigned to a non-null property, so a layout without one of these ids fails
     * when the holder is constructed.
     */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        val headerText: TextView = itemView.findViewById(R.id.headerText)
        val titleText: TextView = itemView.findViewById(R.id.txtHeaderTitle)
        val descText: TextView = itemView.findViewById(R.id.txtHeaderDesc)
        val headingLayout: LinearLayout = itemView.findViewById(R.id.headingLayout)
        val headingLayoutImage: RelativeLayout = itemView.findViewById(R.id.headingLayoutImage)
        val rootTitleLayout: LinearLayout = itemView.findViewById(R.id.rootTitleLayout)
        val lihatSemuaImage: ImageView = itemView.findViewById(R.id.image_lihat_semua)
        val lihatSemuaBylImage: ImageView = itemView.findViewById(R.id.image_lihat_semua_byl)
        val headerImage: ImageView = itemView.findViewById(R.id.imgHeader)
    }

    /**
     * A scrollToEndPosition of 0 or more only redraws that item on the current adapter and skips
     * configuration and heading binding; -1 does a full bind.
     */
    fun bindSegment(config: HomeSegment, scrollToEndPosition: Int, innerRecyclerConfigMap: HashMap<String, InnerRecyclerConfig>, itemPosition: Int, rootContainerId: String?) {
        if (scrollToEndPosition > -1) {
            viewHolder.recyclerView.adapter?.notifyItemChanged(scrollToEndPosition)
        } else {
            configureSegment(config, innerRecyclerConfigMap, itemPosition, rootContainerId)
            bindContent(config, itemPosition)
        }
    }


    fun bindContent(segment: HomeSegment, itemPosition: Int) {
        // The heading visibility set in this block is replaced by the call below that checks
        // hideSegmentTitle; what stays is the top padding of 16dp for content_highlight and 0
        // otherwise.
        val isBlackHighlight = (segment.viewOptions?.viewType == "content_highlight")
        if (isBlackHighlight) {
            // Each highlight item is given the segment title before the adapter binds it.
            segment.content?.forEach { it.segmentTitle = segment.title }
            setLayoutVisibility(View.GONE)
            setListPaddingTop(context.resources.getDimensionPixelSize(R.dimen.dp16))

        } else {
            setLayoutVisibility(View.VISIBLE)
            setListPaddingTop(context.resources.getDimensionPixelSize(R.dimen.size_0dp))
        }

        // The byl header shows an image heading with a title and description in place of the plain
        // text heading.
        val isByl = (segment.viewOptions?.headerViewType == "byl")

        //hide/visible heading layout
        setLayoutVisibility(if (segment.viewOptions?.hideSegmentTitle == true) View.GONE else View.VISIBLE, isByl)

        // Only content_vertical gets the rounded background; every other type has it cleared.
        if (segment.viewOptions?.viewType == "content_vertical")
            setViewDrawable(R.drawable.background_blackish_grey_8dp)
        else
            setViewDrawable(null)

        //setting click action
        setClickAction(isByl, Runnable { openSegment(segment, itemPosition) })

        //set CTA icon visibility
        setIconVisibility(segment.hasMore ?: false, isByl)

        //bind heading
        if (isByl) {
            bindHeading(segment.title, segment.description, segment.image)
        } else {
            setHeaderText(segment.title)
        }
    }

    fun bindHeading(title: String?, description: String?, image: String?) {
        viewHolder.titleText.text = title
        viewHolder.descText.text = description
        // A null image becomes an empty URL and is also passed as the fallback.
        ImageLoader.loadImage(viewHolder.headerImage, image ?: "", fallbackUrl = image)
    }

    fun setLayoutVisibility(visibility: Int, isByl: Boolean = false) {
        // For byl, the visibility argument is ignored: the text heading is hidden and the image
        // heading is shown.
        viewHolder.headingLayout.visibility = if (isByl) View.GONE else visibility
        viewHolder.headingLayoutImage.visibility = if (isByl) View.VISIBLE else View.GONE
    }

    fun setClickAction(isByl: Boolean, runnable: Runnable) {
        if (isByl) {
            // Only the icon for the current header style gets a listener on this bind.
            viewHolder.lihatSemuaBylImage.setOnClickListener { runnable.run() }
        } else {
            viewHolder.lihatSemuaImage.setOnClickListener { runnable.run() }
        }
    }

    fun setIconVisibility(hasMore: Boolean, isByl: Boolean) {
        if (isByl) {
            // The icon for the other header style is not touched here.
            viewHolder.lihatSemuaBylImage.visibility = if (hasMore) View.VISIBLE else View.GONE
        } else {
            viewHolder.lihatSemuaImage.visibility = if (hasMore) View.VISIBLE else View.GONE
        }
    }

}
