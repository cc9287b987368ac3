/*
 * Feeds a RecyclerView with one cover image per HomeContent item. A tap on an image logs a
 * spotlight click twice, to AnalyticsTracker and to PlayerAnalytics, with the same fields under
 * different key names. It then opens the item through ContentNavigator. updateHighlights swaps in
 * a new list and segment name and redraws every row.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.dashboard.model.HomeContent

internal class HighlightsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var highlights: ArrayList<HomeContent> = ArrayList()
    private var segmentName: String = ""
    private var pageSource: String = ""

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only builds HighlightViewHolder, so this check passes for every row
        // here.
        if (holder is HighlightViewHolder) {
            holder.bind(highlights[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_top_highlights, parent, false)
        return HighlightViewHolder(view)
    }

    override fun getItemCount(): Int {
        return highlights.size
    }

    /**
     * The holder is inner so the click handler can read the adapter's segmentName at tap time,
     * which reflects the latest updateHighlights call.
     */
    inner class HighlightViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageCover: ImageView = view.findViewById(R.id.imageCover)

        fun bind(content: HomeContent) {
            ImageUtils.loadImage(
                imageView = imageCover,
                url = content.getCompressedUrl(),
                placeholder = R.drawable.ic_thumb_default,
                originalUrl = content.image
            )
            // The listener is replaced on every bind, so a recycled view opens the item it now
            // shows.
            imageCover.setOnClickListener {
                onClick(content, it)
            }
        }

        private fun onClick(it: HomeContent, view: View) {
            // A null title, id, type, category or recommendation source is sent as an empty
            // string.
            val bundle = Bundle().apply {
                putString("source", "Home_Page")
                putString("entityTitle", it.title ?: "")
                putString("entityId", it.id ?: "")
                putString("entityType", it.entityType ?: "")
                putString("entitySubType", it.category ?: "")
                putString("segmentName", segmentName)
                val source = it.meta?.recommendationSource ?: ""
                putString("recommendationSource", source)
            }
            AnalyticsTracker.logEvent("spotlight_image_clicked", bundle)

            val mixpanelBundle = Bundle().apply {
                putString("source", "Home_Page")
                putString("catalog title", it.title ?: "")
                putString("catalog id", it.id ?: "")
                putString("category", it.entityType ?: "")
                putString("vertical", it.category ?: "")
                putString("segment name", segmentName)
                putString("recommendation source", 
                    it.meta?.recommendationSource ?: "")
            }
            PlayerAnalytics.trackEvent("spotlight image clicked", mixpanelBundle)
            // Navigation runs only after both events are logged.
            ContentNavigator.openHomeContent(it, it.entityType, "top_highlights", previousScreen = "Home")
        }
    }

    fun updateHighlights(highlights: ArrayList<HomeContent>, pageSource: String, segmentName: String) {
        // The caller's list itself is kept, not a copy, so later changes to it are shown only
        // after another update call.
        this.highlights = highlights
        this.pageSource = pageSource
        this.segmentName = segmentName
        // notifyDataSetChanged rebinds every row, since no per-item difference is computed.
        notifyDataSetChanged()
    }
}
