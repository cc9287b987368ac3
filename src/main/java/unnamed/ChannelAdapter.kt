/*
 * Adapts a list of Channel items to a paging list, showing each in a HorizontalSegmentView. Each
 * create makes a new view and stores it in content, and binding points that shared field at the
 * holder being bound, so binding relies on a create having set content first.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.podcast.model.Channel

class ChannelAdapter(
    recyclerView: RecyclerView,
    dataSet: ArrayList<Channel>,
    loadMoreListener: BaseListAdapter.LoadMoreListener?
) : BaseListAdapter<Channel>(recyclerView, dataSet, loadMoreListener) {
    lateinit var content: HorizontalSegmentView

    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Null slots in the data set bind nothing.
        if (getDataSet()[position] != null) {
            // content is shared across holders, so it is retargeted to this holder before setData.
            content.viewHolder = viewHolder as HorizontalSegmentView.ViewHolder
            val channel = getDataSet()[position] as Channel
            content.setData(channel)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        content = HorizontalSegmentView(context, "catalog", "", "Collection")
        content.resetLayout()
        return content.viewHolder
    }
}
