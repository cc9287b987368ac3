/*
 * Holds composable lambdas as object properties, so callers can pass the same instances as slot
 * content: an empty slot, a white back-arrow icon and a lazy grid item showing ShowLoading.
 */
package unnamed

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import noice.app.R
import noice.app.modules.profile.fragment.userprofile.ShowLoading

object UserProfileComposables {

    /**
     * Draws nothing, for slots that must be given some content.
     */
    val emptyContent: @Composable () -> Unit = {
    }

    /** The back arrow of the profile's top bar. */
    val iconButtonContent: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_left_arrow_white), "Back", tint = Color.White)
    }

    /**
     * Its LazyGridItemScope receiver lets it serve as a lazy grid item.
     */
    val loadingItemContent: @Composable LazyGridItemScope.() -> Unit = {
        ShowLoading()
    }
}
