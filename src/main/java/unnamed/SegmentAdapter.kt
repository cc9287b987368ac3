/*
 * Adapts a list of home segments to rows, choosing one of five custom row types from each
 * segment's data and falling back to the base adapter's type. onCreateViewHolder builds a view
 * wrapper per row type and keeps it in a field. onBindViewHolder points that wrapper at the holder
 * and binds through it. Inner horizontal lists of header and banner rows have their layout state
 * saved per segment id on recycle and restored on bind. requestScrollRestore sets a flag and
 * rebinds every row, and header rows clear their inner adapter while the flag is set.
 */
package unnamed

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.admanager.AdManagerAdView
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.model.InnerRecyclerConfig
import noice.app.utils.PrefUtils

class SegmentAdapter(
    recyclerView: RecyclerView,
    dataSet: ArrayList<HomeSegment>,
    loadMoreListener: BaseListAdapter.LoadMoreListener?,
    private val previousScreen:String="",
    private val tracker: PermissionRequester? = null
) : BaseListAdapter<HomeSegment>(recyclerView,dataSet,loadMoreListener){
    companion object {
        const val SPAN_COUNT = 8
    }
    /**
     * A single map is passed to every header bind, so entries written for one row remain available
     * when other rows are bound.
     */
    private val innerRecyclerConfigs = hashMapOf<String, InnerRecyclerConfig>()
    /**
     * Each wrapper field holds only the wrapper most recently created for its row type. Binding
     * reassigns its holder before use. Reading a field before any holder of that type was created
     * throws.
     */
    private lateinit var homeSegmentView: HomeSegmentView
    private lateinit var bannerView: BannerView
    private lateinit var liveRoomView: LiveRoomView
    private lateinit var genreView: GenreView2
    private lateinit var topHighlightView: SpotlightSegmentView
    private lateinit var customAdView: AdContainerView
    /**
     * Keys come from getSegmentKey. Entries are written in onViewRecycled and read in
     * restoreScrollState.
     */
    private val scrollStates = mutableMapOf<String?, Parcelable?>() // Map to store scroll positions
    /**
     * Set by requestScrollRestore and cleared when the adapter is set on a list or on detach; while true, header rows clear their inner
     * adapter instead of rebinding data.
     */
    private var restoreScrollPending = false
    /**
     * The next header bind consumes this value and then resets it, so only one row receives it.
     */
    private var pendingScrollPosition = RecyclerView.NO_POSITION
    var pageKey: String? = null  // Store pageKey for this adapter

    /** Title of the themed page this list belongs to, when it is one. */
    private var themePage: String? = null

    fun setThemePageName(name: String?) {
        themePage = name
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Clearing here means a pending restore does not survive attaching to a list.
        restoreScrollPending = false
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        restoreScrollPending = false
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // A holder no longer tied to a position reports NO_POSITION (-1), so getSegmentKey returns
        // null and nothing is saved.
        val segId = getSegmentKey(holder.bindingAdapterPosition)
        if (segId.isNullOrEmpty()) return
        when (holder) {
            is HomeSegmentView.HeaderViewHolder -> {
                // Only header and banner rows save state, so only those rows can have a state to
                // restore.
                scrollStates[segId] = holder.recyclerView.layoutManager?.onSaveInstanceState()
            }
            is BannerView.BannerViewHolder -> {
                scrollStates[segId] = holder.recyclerView?.layoutManager?.onSaveInstanceState()
            }
        }
    }

    /**
     * Checks run in order and the first match wins. A segment with banners is 888 even if its
     * viewType is "ads". A "livestream" segment with content, or one whose user is logged out,
     * falls through to the base type.
     */
    override fun getItemViewType(position: Int): Int {
        if (!dataSet[position]?.banners.isNullOrEmpty()) {
            return 888
        } else if (dataSet[position]?.viewOptions?.viewType == "livestream"
            && dataSet[position]?.content.isNullOrEmpty()
            && PrefUtils.isLoggedIn()
            && PrefUtils.getUser()?.meta?.live?.canCreateLiveRoom == true){
            return 889
        } else if (dataSet[position]?.viewOptions?.viewType == "genre"
            && dataSet[position]?.dynamicSegmentType == "USER_SELECTED_GENRES"
            && dataSet[position]?.content.isNullOrEmpty()) {
            return 890
        } else if(dataSet[position]?.viewOptions?.viewType=="top_highlight"){
            return 891
        } else if(dataSet[position]?.viewOptions?.viewType == "ads") {
            return 892
        }


        // Any type other than 888 to 892 becomes a HomeSegmentView row in onCreateViewHolder.
        return super.getItemViewType(position)
    }
    /**
     * Live room and genre holders match no branch here, so nothing is bound for them in this
     * method.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BannerView.BannerViewHolder) {
            bannerView.setViewHolder(holder)
            // entityPosition is 1-based, so the row at position 0 reports 1.
            val extraData = ExtraData(
                entityId = dataSet[position]?.id,
                entityTitle = dataSet[position]?.title,
                entityPosition = position + 1,
            )

            bannerView.setExtraData(extraData)
            val banners = dataSet[position]?.banners ?: arrayListOf()
            bannerView.setData(data = banners,)
            val segId = getSegmentKey(holder.bindingAdapterPosition)
            // Restores this segment's saved inner scroll, or scrolls the inner list to the start
            // if nothing was saved.
            restoreScrollState(segId, holder.recyclerView)
        } else if (holder is SpotlightSegmentView.SpotlightViewHolder) {
            topHighlightView.viewHolder = holder
            val extraData = ExtraData(
                entityId = dataSet[position]?.id,
                entityTitle = dataSet[position]?.title,
                entityPosition = position + 1,
            )
            topHighlightView.extraData = extraData
            topHighlightView.setData(dataSet[position])
        } else if(holder is HomeSegmentView.HeaderViewHolder) {
            homeSegmentView.viewHolder = holder
            // While a requested restore is pending, the inner adapter is cleared instead of
            // rebinding the segment.
            if (restoreScrollPending) {
                homeSegmentView.clearAdapter()
            } else {
                dataSet[position]?.let { segment ->
                    homeSegmentView.bindSegment(
                        segment,
                        pendingScrollPosition,
                        innerRecyclerConfigs,
                        position,
                        pageKey,
                    )
                }
            }
            // Reset after every header bind, whether used or not, so later rows get NO_POSITION.
            pendingScrollPosition = RecyclerView.NO_POSITION
            restoreScrollState(getSegmentKey(holder.bindingAdapterPosition), holder.recyclerView)
        } else if(holder is AdContainerView.AdViewHolder) {
            customAdView.viewHolder = holder
            customAdView.loadSegmentAd(dataSet[position],position,previousScreen)
        }
    }


    /**
     * Each call replaces the wrapper field for its type, so later binds of that type go through
     * the newest wrapper.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            888 -> {
                bannerView = BannerView(context)
                bannerView.setPageSource(previousScreen)
                bannerView.getViewHolder()
            }
            889 -> {
                liveRoomView = LiveRoomView(context)
                liveRoomView.viewHolder
            }
            890 -> {
                genreView = GenreView2(context)
                genreView.getViewHolder()
            }
            891 -> {
                topHighlightView = SpotlightSegmentView(context)
                topHighlightView.viewHolder
            }
            892 -> {
                // Every ad wrapper receives the same lazily created cache, keyed by Int.
                customAdView = AdContainerView(context,adViewCache)
                customAdView.viewHolder
            } else -> {
                homeSegmentView = HomeSegmentView(context,previousScreen, tracker)
                homeSegmentView.viewHolder
            }
        }

    }
    /**
     * A segment with a null id yields the string "null", not null. Only an out-of-range position,
     * such as -1, returns null.
     */
    fun getSegmentKey(position: Int): String? {
        return if (position in dataSet.indices) {
            dataSet[position]?.id.toString()
        } else { null }
    }

    /**
     * The flag stays true after the rebind until the adapter is attached or detached.
     */
    fun requestScrollRestore() {
        restoreScrollPending = true
        notifyDataSetChanged()
    }

    fun restoreScrollState(segmentId: String?, recyclerView: RecyclerView?) {
        if (segmentId == null || recyclerView == null) return
        val savedState = scrollStates[segmentId]
        if (savedState != null) {
            recyclerView.layoutManager?.onRestoreInstanceState(savedState)
        } else {
            // With no saved state, the inner list is moved to position 0 instead of keeping the
            // offset the reused holder already had.
            recyclerView.layoutManager?.scrollToPosition(0)
        }
    }

    /**
     * Created on first access, which happens when the first ad row holder is built.
     */
    private val adViewCache: HashMap<Int, AdManagerAdView> by lazy { HashMap() }

}
