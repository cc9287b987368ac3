/*
 * Adapts a list of Radio items to a RecyclerView by handing view creation and binding to
 * RadioSegmentView. Each created holder comes from a fresh RadioSegmentView kept in one shared
 * field, and binding reuses whichever instance was created last.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.radio.model.Radio

/**
 * A [RecyclerView] adapter for the radio list
 */
class RadioListAdapter(
    private val dataList: ArrayList<Radio>,
    private val entityType: String,
    private val sourceTag: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var radioView: RadioSegmentView

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Before binding, the holder being bound is assigned to the shared view, so the cast
        // requires every holder to be a RadioSegmentViewHolder.
        radioView.viewHolder = holder as RadioSegmentView.RadioSegmentViewHolder
        radioView.bindRadio(dataList[position], "Radio_Player")
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        radioView = RadioSegmentView(parent.context, entityType, "", sourceTag)
        radioView.initView(parent.context)
        return radioView.viewHolder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
