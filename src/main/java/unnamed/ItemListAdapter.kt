/*
 * Drives a RecyclerView from a list of items that all share one data-binding layout. Each row is
 * inflated from layoutId, gets its item bound to the item variable, and forwards clicks to the
 * optional listener. Assigning a new list redraws every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import noice.app.BR

/**
 * List Item Adapter
 *
 * @param layoutId        Layout Id
 * @param listener        Item Click Listener
 */
open class ItemListAdapter<T>(
    @LayoutRes
    private val layoutId: Int,

    private val listener: OnItemClickListener<T>? = null
) : RecyclerView.Adapter<ItemListAdapter<T>.BindingViewHolder>() {

    open var items: List<T> = emptyList()
        set(value) {
            field = value
            // Every assignment triggers a full rebind with no diffing, even when the new list
            // equals the old one.
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val currentItem = items[position]
        // The click listener is set again on every bind, so it captures the item now at this
        // position rather than one from an earlier use of a recycled holder.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(currentItem)
        }
        holder.bind(currentItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        )

        return BindingViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every position reports the layout resource ID as its view type, and onCreateViewHolder
     * inflates that value directly as the layout.
     */
    override fun getItemViewType(position: Int) = layoutId

    interface OnItemClickListener<T> {
        fun onItemClick(item: T)
    }

    /**
     * Base View Holder
     *
     * @property binding        View Binding Item
     */
    open inner class BindingViewHolder(
        val binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        open fun bind(item: T) {
            binding.setVariable(BR.item, item)
            binding.executePendingBindings()
        }
    }
}
