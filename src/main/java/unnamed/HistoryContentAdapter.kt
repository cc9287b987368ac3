package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.podcast.model.Content
import noice.app.views.EpisodeView

/**
 * The paged list of the listening history: one episode row per content; a tap on a row hands the
 * content to [clickListener]'s onBooleanResult. Pages are appended with [addItems]; [setItems]
 * replaces the list (an empty list after the history was cleared).
 */
class HistoryContentAdapter(
    recyclerView: RecyclerView,
    dataSet: ArrayList<Content?>,
    loadMoreListener: LoadMoreListener?,
    private val type: String,
    private val clickListener: BooleanCallback<Content>,
    private val pageSource: String,
    private val title: String,
    private val ctx: Context
) : BaseListAdapter<Content?>(recyclerView, dataSet, loadMoreListener) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        EpisodeView(parent.context, null as BooleanCallback<Pair<Content, String>>?).viewHolder

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val content = items[position] ?: return
        val view = holder.itemView as EpisodeView
        view.viewHolder = holder as EpisodeView.EpisodeViewHolder
        view.bindCompact(content, content.catalog)
        holder.itemView.setOnClickListener { clickListener.onBooleanResult(content) }
    }

    fun addItems(list: ArrayList<Content>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
        setLoadingMore(false)
    }

    fun setItems(list: ArrayList<Content>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
        setLoadingMore(false)
    }
}
