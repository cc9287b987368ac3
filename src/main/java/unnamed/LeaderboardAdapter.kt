package unnamed

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import noice.app.BR
import noice.app.modules.live.stream.feature.leaderboard.LeaderboardViewModel

/** The leaderboard's rows: each row binds its entry (item) and the view model that handles its taps. */
class LeaderboardAdapter(private val viewModel: LeaderboardViewModel, @LayoutRes layoutId: Int) :
    BindingAdapter<LeaderboardEntry>(layoutId) {

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)?.apply {
            setVariable(BR.viewModel, viewModel)
            executePendingBindings()
        }
    }
}
