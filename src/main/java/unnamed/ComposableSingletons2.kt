package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Each composable lambda is created once here and reused wherever it is passed.
 */
object ComposableSingletons {

    val lambda1: @Composable () -> Unit = { KaryaTitle() }

    val lambda2: @Composable () -> Unit = { KaryaBackIcon() }

    val lambda3: @Composable () -> Unit = { KaryaAddButton() }

    val lambda4: @Composable LazyItemScope.() -> Unit = { KaryaLoadingItem() }
}
