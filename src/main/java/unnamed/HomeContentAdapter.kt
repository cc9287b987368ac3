/*
 * Turns a list of HomeContent items into segment views in a RecyclerView, choosing one of four
 * view types from each item's category. getItemViewType maps the category to a number.
 * onCreateViewHolder builds the matching segment view and returns that segment's own holder.
 * onBindViewHolder then casts the holder's itemView back to the segment and passes it the item.
 * Every entry in dataSet must be a HomeContent, or the casts throw.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.views.LiveSegment

class HomeContentAdapter(
    recyclerView: RecyclerView,
    loadMoreListener: BaseListAdapter.LoadMoreListener?,
    dataSet: ArrayList<*>,
    val title: String?,
    val segmentType: String?,
    val mContext: Context,
    val extraData: ExtraData?
) : BaseListAdapter<Any>(recyclerView, dataSet as ArrayList<Any>, loadMoreListener) {

    /**
     * These hold only the segment most recently built by onCreateViewHolder, and each new holder
     * overwrites them; reading one before any holder of its type exists throws.
     */
    lateinit var defaultSegmentView : DefaultSegmentView
    lateinit var radioSegmentView: RadioSegmentView
    lateinit var liveSegment: LiveSegment

    /**
     * Example: "radio" gives 1, "audiobook" 2 and "livestream" 3, while null or any other category
     * falls to 4.
     */
    override fun getItemViewType(position: Int): Int {
        return when ((getDataSet()[position] as HomeContent).category) {
            "livestream" -> 3
            "audiobook" -> 2
            "radio" -> 1
            else -> 4
        }
    }

    /**
     * The holder's class picks the branch, so types 2 and 4 both bind as DefaultSegmentView. A
     * holder of any other class is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RadioSegmentView.RadioSegmentViewHolder) {
            val segment =
                holder.itemView as RadioSegmentView
            segment.viewHolder = holder
            segment.setData(getDataSet()[position] as HomeContent)
            segment.entityType = (getDataSet()[position] as HomeContent).entityType
        } else if (holder is LiveSegment.ViewHolder) {
            val segment =
                holder.itemView as LiveSegment
            segment.viewHolder = holder
            segment.bindContent(
                getDataSet()[position] as HomeContent,
                "lihat_semua"
            )
            segment.entityType = (getDataSet()[position] as HomeContent).entityType
        } else if (holder is DefaultSegmentView.ViewHolder) {
            val segment =
                holder.itemView as DefaultSegmentView
            segment.viewHolder = holder
            segment.entityType = (getDataSet()[position] as HomeContent).entityType
            // segmentType is fixed for the adapter, so either every default segment gets this
            // viewType or none does.
            if (segmentType == "personalised_recommendation") {
                segment.viewType = "personalised_recommendation"
            }
            segment.bindContent(
                getDataSet()[position] as HomeContent,
                "lihat_semua",
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder : RecyclerView.ViewHolder
        when (viewType) {
            1 -> {
                radioSegmentView = RadioSegmentView(parent.context, "", "","Lihat Semua")
                radioSegmentView.resetLayout()
                radioSegmentView.extraData = extraData
                // onBindViewHolder expects this holder's itemView to be the segment itself.
                viewHolder = radioSegmentView.viewHolder
            }
            2 -> {
                defaultSegmentView =
                    DefaultSegmentView(parent.context, "", "", "Lihat Semua")
                defaultSegmentView.resetLayout()
                // Only type 2 sets visible; the fallback branch builds the same view without
                // setting it.
                defaultSegmentView.visible = true
                defaultSegmentView.extraData = extraData
                viewHolder = defaultSegmentView.viewHolder
            }
            3 -> {
                liveSegment = LiveSegment(parent.context, "", "", "LiveLihatSemua")
                liveSegment.updateLayoutSize()
                liveSegment.extraData = extraData
                viewHolder = liveSegment.viewHolder
            }
            else -> {
                defaultSegmentView =
                    DefaultSegmentView(parent.context, "", "", "Lihat Semua")
                defaultSegmentView.resetLayout()
                defaultSegmentView.extraData = extraData
                viewHolder = defaultSegmentView.viewHolder
            }
        }
        return viewHolder
    }

    companion object
}
