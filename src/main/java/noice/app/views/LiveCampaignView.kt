/*
 * Shows campaign banners in a horizontal carousel that snaps to one banner at a time, with
 * indicator dots and an automatic advance every two seconds. The view inflates its layout and
 * builds a BannerViewHolder, which wires the RecyclerView, snap helper, indicator and adapter and
 * also holds the Timer and the current position. The timer task and the snap listener both write
 * that position, so swipes and auto-scroll share one counter. showCampaigns cancels any running
 * timer before loading new banners and starting a fresh one, and detaching from the window also
 * cancels it.
 */
package noice.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import java.util.Timer
import java.util.TimerTask

import me.relex.circleindicator.CircleIndicator2

import noice.app.R
import noice.app.layoutmanagers.CustomLLManager
import noice.app.model.ExtraData
import noice.app.modules.live.model.campaign.Campaign

import unnamed.AppUtils
import unnamed.CampaignBannerAdapter
import unnamed.SnapScrollListener
import unnamed.SpacingItemDecoration

class LiveCampaignView : FrameLayout {

    private lateinit var context: Context
    /**
     * The adapter's click lambda reads this at click time, so the callback passed to showCampaigns
     * takes effect without rebuilding the adapter.
     */
    private var onCampaignClick: ((campaign: Campaign) -> Unit)? = null
    private var pageSource: String = ""
    private var extraData: ExtraData? = null
    lateinit var viewHolder: BannerViewHolder

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        this.context = context
        this.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.campaign_view_layout, this)
        viewHolder = BannerViewHolder(this)
    }

    fun showCampaigns(
        banners: List<Campaign>,
        onCampaignClick: ((campaign: Campaign) -> Unit)?
    ) {
        this.onCampaignClick = onCampaignClick
        cancelTimer()
        viewHolder.adapter.setCampaigns(banners.toMutableList(), pageSource)
        // Posting delays the timer start until after messages already queued on the main thread.
        // If the layout has no RecyclerView, no timer is started.
        viewHolder.recyclerView?.post { startBannerTimer(this, banners) }

        viewHolder.indicator.visibility = if (banners.size > 1) View.VISIBLE else View.GONE
    }

    class BannerAutoScrollTask(private val view: LiveCampaignView, private val banners: List<Campaign>) :
        TimerTask() {

        /**
         * A TimerTask runs on the Timer's background thread, so the scroll work is posted to the
         * view's UI thread.
         */
        override fun run() {
            view.post {
            try {
                // Without snap updates, three banners scroll to 0, 1 and 2, and the fourth tick
                // sees 3 and wraps to 0. The first tick scrolls to the banner that is already
                // shown, and with an empty list nothing scrolls.
                if (view.viewHolder.currentPosition == banners.size) {
                    view.viewHolder.currentPosition = 0
                }
                if (view.viewHolder.currentPosition < banners.size) {
                    view.viewHolder.recyclerView?.smoothScrollToPosition(view.viewHolder.currentPosition)
                }

                view.viewHolder.currentPosition++
            } catch (e: Exception) {
                e.printStackTrace()
            }
            }
        }
    }

    companion object {
        fun startBannerTimer(view: LiveCampaignView, banners: List<Campaign>) {
            // Each call creates a new Timer and overwrites the stored one without cancelling it,
            // so callers cancel first, as showCampaigns does. The first run comes after 2000 ms
            // and then every 2000 ms.
            view.viewHolder.timer = Timer()
            view.viewHolder.timer?.schedule(BannerAutoScrollTask(view, banners), 2000L, 2000L)
        }
    }

    fun cancelTimer() {
        viewHolder.timer?.cancel()
        viewHolder.timer = null
    }

    /**
     * Cancelling stops the timer so that no further scroll steps are posted for a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTimer()
    }

    fun setExtraData(extraData: ExtraData?) {
        this.extraData = extraData
    }

    fun setPageSource(pageSource: String) {
        this.pageSource = pageSource
    }

    /**
     * Declared inner so the click lambda can reach the outer view's callback. Its item view is the
     * whole LiveCampaignView.
     */
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView?
        val indicator: CircleIndicator2
        lateinit var adapter: CampaignBannerAdapter
        var currentPosition = 0
        var timer: Timer? = null

        init {
            recyclerView = itemView.findViewById(R.id.bannerRecyclerView)
            indicator = itemView.findViewById(R.id.indicator)
            // A layout manager or adapter already set by the layout is kept; only when one is
            // missing is a horizontal CustomLLManager or a new adapter supplied.
            if (recyclerView?.layoutManager == null) {
                val manager = CustomLLManager(
                    AppUtils.instance.unwrapActivity(itemView.context),
                    RecyclerView.HORIZONTAL,
                    false
                )
                recyclerView?.layoutManager = manager
            }
            if (!::adapter.isInitialized) {
                adapter = CampaignBannerAdapter(
                    this@LiveCampaignView.extraData,
                    { onCampaignClick?.invoke(it) }
                )
            }
            if (recyclerView?.adapter == null) {
                recyclerView?.adapter = adapter
            }
            recyclerView?.addItemDecoration(
                SpacingItemDecoration(
                    itemView.context.resources.getDimensionPixelSize(
                        R.dimen.dp1
                    ), 3
                )
            )
            // The snap helper makes flings settle on a single banner, and the indicator and the
            // scroll listener share it, so they read the same snapped position.
            val pagerSnapHelper = PagerSnapHelper()
            pagerSnapHelper.attachToRecyclerView(recyclerView)
            if (recyclerView != null) {
                indicator.attachToRecyclerView(recyclerView, pagerSnapHelper)
            }
            // Lets the dots follow changes to the banner count made through setCampaigns.
            adapter.registerAdapterDataObserver(indicator.adapterDataObserver)
            // keeps the auto-scroll position in sync with the snapped banner
            recyclerView?.addOnScrollListener(SnapScrollListener(pagerSnapHelper, listener = object : SnapScrollListener.OnSnapPositionChangeListener {
                override fun onSnapPositionChanged(position: Int) {
                    currentPosition = position
                }
            }))
        }
    }

}
