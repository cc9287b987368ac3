/*
 * Adapts a paged radio list to RecyclerView through one shared RadioSegmentView. Creating a holder
 * builds a new segment view and keeps it in radioView. Binding points that same view at the holder
 * being bound, then fills it with the radio at that position.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.radio.model.Radio

/**
 * The collection's radio list with paging: the same rows as RadioListAdapter, on BaseListAdapter's
 * load-more footer.
 */
class CollectionRadioAdapter(
    recyclerView: RecyclerView,
    dataSet: ArrayList<Radio>,
    loadMoreListener: BaseListAdapter.LoadMoreListener?,
    private val entityType: String
) : BaseListAdapter<Radio>(recyclerView, dataSet, loadMoreListener) {
    /**
     * Set by each onCreateItemViewHolder call; a bind before any holder has been created would
     * throw, because the property is still uninitialised.
     */
    private lateinit var radioView: RadioSegmentView

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast requires every item holder to come from onCreateItemViewHolder; binding
        // replaces the shared view's holder before the radio is drawn.
        radioView.viewHolder = holder as RadioSegmentView.RadioSegmentViewHolder
        radioView.bindRadio(dataSet[position], "Collection_Radio")
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        radioView = RadioSegmentView(parent.context, entityType, "", "Collection_Radio")
        radioView.initView(parent.context)
        return radioView.viewHolder
    }
}
