package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.search.model.SelectedString

/**
 * One chip of a list of selectable strings (SelectedStringAdapter): the text and its selected
 * state; a tap hands the item to the listener, whose host decides the selection.
 */
class GenreView3(context: Context, var source: String?) : FrameLayout(context) {
    var viewHolder: GenreViewHolder

    init {
        inflate(context, R.layout.item_onboarding_genre, this)
        viewHolder = GenreViewHolder(this)
    }

    fun bindData(item: SelectedString, listener: BooleanCallback<SelectedString>, source: String) {
        this.source = source
        viewHolder.genreName.text = item.data
        viewHolder.genreName.isSelected = item.isSelected
        viewHolder.itemView.setOnClickListener { listener.onItemClick(item) }
    }

    class GenreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val genreName: TextView = itemView.findViewById(R.id.genreName)
    }
}
