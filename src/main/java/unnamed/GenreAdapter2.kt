/*
 * RecyclerView adapter that displays a list of Genre items through GenreView, handing out its view
 * holder on creation and filling it on binding.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.onboarding.models.Genre

class GenreAdapter2(data: ArrayList<Genre>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val genres = data
    /**
     * Holds only the most recently created GenreView. Binding reassigns its viewHolder before
     * setData, so it relies on onCreateViewHolder having run first.
     */
    private lateinit var content: GenreView

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        content.viewHolder = holder as GenreView.GenreViewHolder
        content.setData(genres[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context: Context = parent.context
        content = GenreView(context)

        return content.viewHolder
    }

    override fun getItemCount(): Int = genres.size

}
