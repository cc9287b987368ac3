/*
 * Binds a list of items to rows of a single layout. getItemViewType returns the layout id itself,
 * which onCreateViewHolder then inflates as the viewType. Each BindingHolder sets the item
 * variable and runs pending bindings at once.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import noice.app.BR

/**
 * A list adapter whose rows are one data-binding layout ([layoutId]); each row gets its item as
 * the layout's item variable.
 */
abstract class BindingAdapter<T>(@LayoutRes private val layoutId: Int) :
    RecyclerView.Adapter<BindingAdapter<T>.Holder>() {
    /**
     * Nothing in this class calls a notify method after this list changes.
     */
    var items: MutableList<T> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        BindingHolder(DataBindingUtils.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    abstract inner class Holder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(item: T)
    }

    inner class BindingHolder(private val binding: ViewDataBinding) : Holder(binding) {
        override fun bind(item: T) {
            binding.setVariable(BR.item, item)
            // Applies the item now instead of on the next frame, so a recycled row does not
            // briefly show its previous item.
            binding.executePendingBindings()
        }
    }
}
