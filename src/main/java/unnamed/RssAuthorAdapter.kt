/*
 * RecyclerView adapter for RssAuthor items. Each created RssAuthorView supplies the holder, and
 * binding goes through the most recently created view, which is given the holder and then the item
 * data.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.radio.model.RssAuthor

class RssAuthorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds only the last RssAuthorView created, and onBindViewHolder works through it by swapping
     * in the holder being bound.
     */
    private lateinit var contentView: RssAuthorView
    var list: ArrayList<RssAuthor> = ArrayList()
    /**
     * Stores the given list reference rather than a copy, then refreshes every row.
     */
    fun setAuthors(list: ArrayList<RssAuthor>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        contentView = RssAuthorView(context)
        return contentView.viewHolder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        contentView.setViewHolder(holder as RssAuthorView.RssAuthorViewHolder)
        contentView.setData(list[position])
    }
}
