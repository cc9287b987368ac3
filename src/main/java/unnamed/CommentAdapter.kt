/*
 * Shows Comment items in a RecyclerView and hands each row's layout and binding to CommentView,
 * along with the current Content, an event callback, a Context and an optional anchor view.
 * Content can change after construction: updateContent only affects rows bound later, while
 * setContent also redraws every row. removeComment drops one item and animates its removal.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.Content
import noice.app.views.CommentView

class CommentAdapter : BaseListAdapter<Comment> {

    private var content: Content? = null
    /**
     * Reassigned on every onCreateViewHolder; binding works by pointing this one instance at
     * whichever holder is being bound.
     */
    private lateinit var commentView: CommentView
    private val context: Context
    private val anchorView: View?
    private val listener: BooleanCallback<Comment>

    constructor(
        recyclerView: RecyclerView,
        dataSet: ArrayList<Comment>,
        loadMoreListener: BaseListAdapter.LoadMoreListener?,
        content: Content?,
        eventListener: BooleanCallback<Comment>,
        ctx: Context,
        anchorView: View? = null
    ) : super(recyclerView, dataSet, loadMoreListener) {
        this.content = content
        this.listener = eventListener
        this.context = ctx
        this.anchorView = anchorView
    }

    fun updateContent(content: Content?) {
        this.content = content
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null entries in the list are skipped and left unbound.
        if (get()[position] != null) {
            commentView.viewHolder = holder as CommentView.CommentViewHolder
            commentView.bind(
                comment = get()[position] as Comment,
                content = content,
                eventListener = listener,
                ctxx = context,
                view = anchorView
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        commentView = CommentView(parent.context)
        return commentView.viewHolder
    }

    fun setContent(content: Content?) {
        this.content = content
        notifyDataSetChanged()
    }

    fun removeComment(id: String) {
        // indexOf depends on how Comment compares against a Comment built from the id alone; a
        // result of -1 (not found) leaves the list unchanged.
        val index = get().indexOf(Comment(id))
        if (index > -1) {
            get().removeAt(index)
            notifyItemRemoved(index)
        }
    }

}
