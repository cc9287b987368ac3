/*
 * Binds Content items to rows built by RadioView. Only the most recently created RadioView is
 * kept. On each bind it is pointed at the holder before the data is set, so binding depends on
 * onCreateViewHolder having run first. updateData replaces the list contents in place and redraws
 * every row.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.podcast.model.Content

class RadioAdapter(val dataList: ArrayList<Content>, val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var radioView: RadioView

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        radioView.setViewHolder(holder as RadioView.ViewHolder)
        radioView.setData(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        radioView = RadioView(mContext)
        radioView.initView()
        return radioView.getViewHolder()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Clears dataList, which is the caller's own list, before copying; passing that same list as
     * the argument therefore empties it.
     */
    fun updateData(list: ArrayList<Content>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
