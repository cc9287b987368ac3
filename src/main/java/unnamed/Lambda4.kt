/*
 * Lets a lazy list item draw the ShowLoading composable as its only content.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import noice.app.modules.profile.fragment.userprofile.ShowLoading

@Composable
fun LazyItemScope.KaryaLoadingItem() {
    ShowLoading()
}
