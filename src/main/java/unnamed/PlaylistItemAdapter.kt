package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.media.model.PlayListDataItem
import noice.app.modules.podcast.model.Content

/** The episodes of a playlist being edited: each row shows its title and a delete button. */
class PlaylistItemAdapter(
    @LayoutRes private val layoutRes: Int,
    private val listener: ModerationEventListener<Content>,
) : DraggableAdapter<PlayListDataItem, PlaylistItemAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.playlistItemTitle)
        val delete: ImageView = view.findViewById(R.id.playlistItemDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = items[position].content
        holder.title.text = content.title
        holder.delete.setOnClickListener { listener.onItemClicked(content) }
    }
}
