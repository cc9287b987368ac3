/*
 * Shows SelectedString items in a RecyclerView, binding each through a GenreView3 with the
 * listener and source. replaceItems refills the adapter's own dataList, and clearSelection and
 * selectItem flip isSelected flags and then redraw every row.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.search.model.SelectedString

class SelectedStringAdapter(
    val listener: BooleanCallback<SelectedString>,
    val source: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val dataList = ArrayList<SelectedString>()

    /**
     * Holds only the view made by the latest onCreateViewHolder; each bind points it at the holder
     * being bound.
     */
    lateinit var genreView: GenreView3

    override fun getItemCount() = this.dataList.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        genreView.viewHolder = viewHolder as GenreView3.GenreViewHolder
        genreView.bindData(dataList[position], listener, source)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        genreView = GenreView3(parent.context, source)
        return genreView.viewHolder
    }

    fun replaceItems(dataList: ArrayList<SelectedString>) {
        this.dataList.apply {
            clear()
            addAll(dataList)
        }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        val current = dataList.firstOrNull { it.isSelected }
        current?.isSelected = false
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        val current = dataList.firstOrNull { it.isSelected }
        current?.isSelected = false

        val chosen = dataList[position]
        // If the chosen item's data matches that of the item just deselected, it stays unselected,
        // so choosing the selected item again toggles it off.
        if (current?.data != chosen.data) chosen.isSelected = true

        notifyDataSetChanged()
    }

}
