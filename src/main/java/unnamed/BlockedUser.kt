package unnamed

import androidx.databinding.BaseObservable
import noice.app.modules.live.model.block.ModeratedUser
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.live.viewmodel.LiveBlockListViewModel

/** One row of the live block list: the blocked user, the moderation entry that unblocks them; its row binding observes it. */
data class BlockedUser(
    val moderatedUser: ModeratedUser?,
    val viewModel: LiveBlockListViewModel?,
    val roomId: String?,
    val moderation: Moderation?,
) : BaseObservable()
