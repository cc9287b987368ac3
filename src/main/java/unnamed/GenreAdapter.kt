/*
 * Adapts a list of Genre items to a RecyclerView through GenreView. onCreateViewHolder builds a
 * new GenreView and returns its view holder. onBindViewHolder points the most recently created
 * GenreView at the holder being bound and then passes it the item at that position.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.onboarding.models.Genre

class GenreAdapter(
    private val context: Context,
    private val dataList: ArrayList<Genre>,
    private val source: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds only the last GenreView created. It is lateinit, so reading it before any
     * onCreateViewHolder call would throw.
     */
    lateinit var genreView: GenreView

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes that every holder came from GenreView.
        genreView.viewHolder = holder as GenreView.GenreViewHolder
        genreView.setData(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        genreView = GenreView(parent.context, source)
        return genreView.viewHolder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

}
