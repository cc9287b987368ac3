/*
 * Keeps single composable lambda instances for the title, back icon, add button and loading list
 * item, each of which just calls its matching composable function.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletons {

    val title: @Composable () -> Unit = { KaryaTitle() }

    val backIcon: @Composable () -> Unit = { KaryaBackIcon() }

    val addButton: @Composable () -> Unit = { KaryaAddButton() }

    val loadingItem: @Composable LazyItemScope.() -> Unit = { KaryaLoadingItem() }
}
