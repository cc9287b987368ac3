/*
 * Shows a full-width row of home banners. The view inflates its row layout into itself and keeps a
 * holder for the inner recycler. Callers set the page source and extra data first, because each
 * setData call builds a new BannerAdapter from them.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeBanner

/** The home feed's banner row: the segment's banners side by side (BannerAdapter opens them). */
class BannerView(context: Context) : FrameLayout(context) {

    private var viewHolder: BannerViewHolder
    private var extraData: ExtraData? = null
    private var pageSource: String = ""

    init {
        inflate(context, R.layout.home_banner_row, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        viewHolder = BannerViewHolder(this)
    }

    fun getViewHolder(): BannerViewHolder = viewHolder

    fun setViewHolder(holder: RecyclerView.ViewHolder) {
        // A holder of any other type is ignored, and the current one is kept.
        if (holder is BannerViewHolder) viewHolder = holder
    }

    fun setPageSource(pageSource: String) {
        this.pageSource = pageSource
    }

    fun setExtraData(extraData: ExtraData) {
        this.extraData = extraData
    }

    fun setData(data: List<HomeBanner>) {
        // If the layout has no bannerRecycler, setData does nothing.
        val recycler = viewHolder.recyclerView ?: return
        // Set only when absent, so repeated setData calls reuse the same horizontal layout
        // manager.
        if (recycler.layoutManager == null) {
            recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        val adapter = BannerAdapter(extraData, object : BooleanCallback<Pair<*, *>> {})
        adapter.updateBanners(data, pageSource)
        recycler.adapter = adapter
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView? = view.findViewById(R.id.bannerRecycler)
    }
}
