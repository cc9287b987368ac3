/*
 * Channel list adapter that delegates every row to a SegmentView configured for the genre page.
 * The adapter keeps a single SegmentView reference, which creation replaces and binding reuses.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.model.ExtraData
import noice.app.modules.podcast.model.Channel

class ChannelListAdapter(
    recyclerView: RecyclerView,
    dataSet: ArrayList<Channel>,
    loadMoreListener: BaseListAdapter.LoadMoreListener?,
    private val extraData: ExtraData?,
) : BaseListAdapter<Channel>(recyclerView, dataSet, loadMoreListener) {
    /**
     * Holds only the SegmentView from the most recent onCreateItemViewHolder call. Binding sets
     * the holder on it before each bind.
     */
    private lateinit var content: SegmentView

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null entries in the data set are skipped and left unbound. The cast requires every
        // holder to come from onCreateItemViewHolder.
        if (dataSet[position] != null) {
            content.viewHolder = holder as SegmentView.ViewHolder
            content.bindCatalog(dataSet[position] as Channel, "Genre_Page")
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        content = SegmentView(context, "", "Genre", "Genre_Page")
        content.resetLayout()
        content.setVisible(true)
        content.extraData = extraData
        return content.viewHolder
    }
}
