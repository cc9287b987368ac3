/*
 * Fills a lazy grid from the profile state: a header cell first, then a loading placeholder, one
 * cell per channel, or an empty view. When invoked with a LazyGridScope, it packs its callbacks
 * and states into ProfileItemContent, ChannelGridItem or EmptyStateItem, and each of these renders
 * one kind of cell. It reads profileState.value while it builds the grid, so the chosen branch
 * follows isLoading and artistCreation at that moment.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.podcast.model.Channel
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import unnamed.UserProfileComposables
import androidx.compose.ui.graphics.Brush

class LazyGridContent(
    private val onFollowersClick: () -> Unit,
    private val onFolloweesClick: () -> Unit,
    private val onNameClick: () -> Unit,
    private val onRoomClick: (LiveRoom) -> Unit,
    private val onRoomAction: (LiveRoom) -> Unit,
    private val colorState: MutableState<Color>,
    private val shadowState: MutableState<Brush>,
    private val onBioClick: () -> Unit,
    private val onRefresh: () -> Unit,
    private val profileState: State<UserProfileViewModel.UserProfileState>,
    private val followState: MutableState<Boolean>,
    private val onChannelSelected: (Channel) -> Unit
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        val profileItem = ProfileItemContent(
            onFollowersClick, onFolloweesClick, onNameClick, onRoomClick,
            onRoomAction, colorState, shadowState, onBioClick, onRefresh,
            profileState
        )
        grid.item(span = SpanTwoProvider) { profileItem.renderProfileItem(this) }

        if (profileState.value.isLoading) {
            val shimmerItem = UserProfileComposables.loadingItemContent
            grid.item(span = SpanFourProvider, content = shimmerItem)
        } else {
            // Each build that is not loading sets followState to false before it adds the channel
            // or empty cells.
            followState.value = false
            val channels = profileState.value.artistCreation

            if (channels.isNotEmpty()) {
                val accessor = ListItemAccessor(NullKeyProvider, channels)
                val content = ChannelGridItem(channels, onChannelSelected)
                // A null key and null span leave the grid defaults, which are position-based keys
                // and one cell each, and the accessor gives every item a null content type.
                grid.items(channels.size, null, null, accessor) { index -> content.renderChannel(this, index) }
            } else {
                val emptyItem = EmptyStateItem(onNameClick, profileState)
                grid.item(span = SpanSixProvider) { emptyItem.renderEmptyState(this) }
            }
        }
    }
}
