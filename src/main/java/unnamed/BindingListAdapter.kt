/*
 * RecyclerView adapter that inflates the single data-binding layout layoutId for every row and
 * binds each item to that layout's item variable. Row clicks go to the optional listener with the
 * bound item; list storage and load-more handling come from BaseListAdapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import noice.app.BR

class BindingListAdapter<T>(
    recyclerView: RecyclerView, var items: ArrayList<T>, adapterListener: BaseListAdapter.LoadMoreListener?,
    val layoutId: Int,
    private val listener : OnItemClickListener<T>?,
) : BaseListAdapter<T>(recyclerView, items, adapterListener) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null items and holders of any other type are skipped. The click listener is set again on
        // every bind, so a recycled row reports its current item.
        if (holder is BindingViewHolder) items[position]?.let { item ->
            holder.itemView.setOnClickListener {
                listener?.onItemSelected(item)
            }
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtils.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), layoutId, parent, false
        )
        return BindingViewHolder(binding)
    }

    class BindingViewHolder(val binding: ViewDataBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Any) {
            binding.setVariable(BR.item, item)
            // Applies the binding now instead of on the next frame, so the row shows its content
            // before it is laid out.
            binding.executePendingBindings()
        }
    }

    interface OnItemClickListener<T> {
        fun onItemSelected(item: T)
    }
}
