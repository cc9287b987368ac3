/*
 * Lists Channel items in a RecyclerView: each new holder comes from a fresh SegmentView, and each
 * non-null channel is bound with pageSource.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import noice.app.modules.podcast.model.Channel

class ChannelAdapter2(
        recyclerView: RecyclerView,
        dataSet: ArrayList<Channel>,
        listener: BaseListAdapter.LoadMoreListener?,
        private val pageSource: String
) : BaseListAdapter<Channel>(recyclerView, dataSet, listener) {
    /**
     * Set in onCreateViewHolder, so binding before any holder is created throws; each bind points
     * it at the bound holder before filling it.
     */
    private lateinit var defaultSegmentView: SegmentView

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int){
        // Null entries are skipped and their holder keeps its earlier content.
        if (getDataSet()[position] != null) {
            defaultSegmentView.viewHolder = holder as SegmentView.ViewHolder
            defaultSegmentView.bindCatalog(getDataSet()[position]!!, pageSource)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        defaultSegmentView = SegmentView(parent.context, "catalog", "", "Collection")
        defaultSegmentView.resetLayout()
        defaultSegmentView.setVisible(false)
        defaultSegmentView.setCardChecked(false)
        return defaultSegmentView.viewHolder
    }
}
