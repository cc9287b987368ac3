/*
 * Renders the grid's header cell by reading the current profile state and passing its loading
 * flag, user, channels and upcoming rooms, along with every callback it holds, to HeaderItem. It
 * keeps the two mutable states colorState and shadowState and hands HeaderItem a SizeChangeHandler
 * that writes both of them, so a color reported through that callback updates the two states.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import noice.app.modules.live.model.LiveRoom
import androidx.compose.ui.graphics.Brush

class ProfileItemContent(
    private val onFollowersClick: () -> Unit,
    private val onFolloweesClick: () -> Unit,
    private val onNameClick: () -> Unit,
    private val onRoomClick: (LiveRoom) -> Unit,
    private val onRoomAction: (LiveRoom) -> Unit,
    private val colorState: MutableState<Color>,
    private val shadowState: MutableState<Brush>,
    private val onBioClick: () -> Unit,
    private val onRefresh: () -> Unit,
    private val profileState: State<UserProfileViewModel.UserProfileState>
) {
    @Composable
    fun renderProfileItem(scope: LazyGridItemScope) {
        val state = profileState.value
        val isLoading = state.isLoading
        val user = state.user
        val channels = state.artistCreation
        val rooms = state.upcomingRooms
        // Keyed on both state objects, so one handler survives recompositions until either state
        // instance is replaced.
        val onSize: (Color) -> Unit = remember(colorState, shadowState) { SizeChangeHandler(colorState, shadowState) }
        HeaderItem(
            isLoading, user, onFollowersClick, onFolloweesClick,
            onNameClick, onRoomClick, onRoomAction, channels, rooms,
            onSize, onBioClick, onRefresh
        )
    }
}
