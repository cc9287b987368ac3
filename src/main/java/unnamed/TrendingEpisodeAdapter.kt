/*
 * Shows HomeContent items as two kinds of row: a heading row and trending episode rows.
 * getItemViewType picks the kind from each item's id. onCreateViewHolder builds the matching
 * custom view and returns the holder that view carries. onBindViewHolder casts the holder's
 * itemView back to that view to bind it.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent

class TrendingEpisodeAdapter(
    recyclerView: RecyclerView,
    listener: BaseListAdapter.LoadMoreListener?,
    dataSet: ArrayList<*>,
    val subtitle: String?,
    private val extraData: ExtraData?,
    val heading: String?
) : BaseListAdapter<Any>(recyclerView, dataSet as ArrayList<Any>, listener) {
    private var trendingView: TrendingView? = null
    private var headingView: HeadingView? = null
    companion object {}

    override fun getItemViewType(position: Int): Int {
        val data = items[position]

        // Every item must be a HomeContent or this cast throws; only the id "id_type_heading"
        // gives type 0.
        val dataString = data as HomeContent
        if (dataString.id == "id_type_heading") {
            return 0
        }
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadingView.ViewHolder) {
            val viewHolder = holder.itemView as HeadingView
            viewHolder.viewHolder = holder
            // The heading row shows the adapter's heading, not item data; subtitle is the list's
            // view type, not a text to show.
            viewHolder.bind(heading ?: "", "")
        } else if (holder is TrendingView.ViewHolder) {
            val viewHolder = holder.itemView as TrendingView
            viewHolder.viewHolder = holder
            val item = items[position] as HomeContent
            viewHolder.bind(item, position, subtitle ?: "", heading)
            viewHolder.extraData = extraData
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            // These fields keep only the most recently created view of each kind; the holders come
            // from the views themselves.
            headingView = HeadingView(parent.context)
            return headingView!!.viewHolder
        } else {
            trendingView = TrendingView(parent.context)
            return trendingView!!.viewHolder
        }
    }
}
