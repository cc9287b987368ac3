package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import noice.app.BR

/**
 * A list adapter whose rows are one data-binding layout ([layoutId]); each row gets its item as the
 * layout's item variable, and a tap on a row hands the item to [listener].
 */
abstract class ItemBindingAdapter<T>(@LayoutRes private val layoutId: Int, private val listener: Listener<T>?) :
    RecyclerView.Adapter<ItemBindingAdapter<T>.ItemViewHolder>() {

    fun interface Listener<T> {
        fun onItemSelected(item: T)
    }

    var items: MutableList<T> = ArrayList()
        private set

    /** Replaces all rows (the screen's binding calls it as setItems). */
    fun setItems(list: List<T>?) {
        items = ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(DataBindingUtils.inflate(LayoutInflater.from(parent.context), layoutId, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bindPackage(items[position])

    open inner class ItemViewHolder(private val itemBinding: ViewDataBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        open fun bindPackage(item: T) {
            itemBinding.setVariable(BR.item, item)
            itemBinding.executePendingBindings()
            itemView.setOnClickListener { listener?.onItemSelected(item) }
        }
    }
}
