package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.b
import noice.app.modules.profile.fragment.userprofile.ShowLoading

object UserProfileComposables {

    /**
     * Empty composable that emits nothing.
     */
    val lambda1: @Composable () -> Unit = {
    }

    val lambda2: @Composable () -> Unit = {
        Icon(
            b(IconImage.Companion, PreferencesHolderCompanion.backIcon()), "Back", null,
            UiColor.Companion.iconTint()
        )
    }

    /**
     * Shows the loading indicator as list item content.
     */
    val lambda3: @Composable ListItemScope.() -> Unit = {
        ShowLoading()
    }
}
