/*
 * Renders the empty view for a grid cell, reading isSelfProfile from the profile state on each
 * composition and passing on the click callback.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class EmptyStateItem(private val onClick: () -> Unit, private val profileState: State<UserProfileViewModel.UserProfileState>) {
    @Composable
    fun renderEmptyState(scope: LazyGridItemScope) {
        ShowEmptyView(profileState.value.isSelfProfile, onClick)
    }
}
