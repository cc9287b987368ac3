/*
 * Draws an IconButton and sends the same click callback through both its onClick and a
 * ripple-click modifier.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import noice.app.ui.utils.onRippleClick
import unnamed.UserProfileComposables

class ClickableContentSlot(private val onClick: () -> Unit) {
    @Composable
    fun renderContent() {
        IconButton(
            onClick = onClick,
            modifier = Modifier.onRippleClick(onClick = remember(onClick) { UnitCallbackAdapterNested(onClick) }),
            content = UserProfileComposables.iconButtonContent
        )
    }
}
