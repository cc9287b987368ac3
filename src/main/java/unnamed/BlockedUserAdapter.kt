/*
 * Inflates each row from layoutId and binds one BlockedUser together with the shared view model.
 * Item storage, appending and load-more handling come from BaseListAdapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import noice.app.BR
import noice.app.modules.live.viewmodel.LiveBlockListViewModel

/**
 * The rows of the live block list: each row binds its [BlockedUser] (BR.item) and the list's
 * view model (BR.viewModel), which handles the unblock tap.
 */
class BlockedUserAdapter(
    recyclerView: RecyclerView,
    items: ArrayList<BlockedUser>,
    private val viewModel: LiveBlockListViewModel,
    loadMoreListener: LoadMoreListener?,
    private val layoutId: Int,
) : BaseListAdapter<BlockedUser>(recyclerView, items, loadMoreListener) {

    fun getItems(): ArrayList<BlockedUser> = items

    fun addItems(item: BlockedUser?) {
        // A null item is dropped; any other item is passed on to the list overload as a
        // one-element list.
        item?.let { addItems(listOf(it)) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutId, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position with no item, such as one past the list's end, leaves the holder unbound.
        val item = items.getOrNull(position) ?: return
        (holder as? ViewHolder)?.binding?.apply {
            // The safe cast above skips this whole block for any holder type other than
            // ViewHolder.
            setVariable(BR.item, item)
            setVariable(BR.viewModel, viewModel)
            // Binds now, so the row shows this item before it is drawn.
            executePendingBindings()
        }
    }

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}
