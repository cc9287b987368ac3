/*
 * Data-binding RecyclerView adapter. Each row is inflated from the view type, and its binding
 * receives both the row's item and the adapter's shared view model.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import noice.app.BR

/**
 * [RecyclerView.Adapter] for [BindingHolder] items
 */
open class BindingListAdapter2<T>(
    private val viewModel: ViewModel,
    @LayoutRes val layoutId: Int
) : BindingAdapter<T>(layoutId) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        // The viewType is passed to inflate as the layout resource, so every view type this
        // adapter sees must be a valid layout id.
        val binding = DataBindingUtils.inflate<ViewDataBinding>(
            inflater,
            viewType,
            parent,
            false
        )
        return BindingHolder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        return holder.bind(items[position])
    }


    /**
     * [RecyclerView.ViewHolder] that binds an item and the view model to its layout.
     */
    inner class BindingHolder(private val binding: ViewDataBinding) : Holder(binding) {
        /**
         * Setting both variables and then calling executePendingBindings applies the values right
         * away, so a recycled view never shows the previous item's data.
         */
        override fun bind(item: T) {
            binding.setVariable(BR.item, item)
            binding.setVariable(BR.viewModel, viewModel)
            binding.executePendingBindings()
        }
    }

}
