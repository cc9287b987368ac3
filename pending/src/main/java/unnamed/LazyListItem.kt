/*
 * Adapts an optional key lambda, a type lambda and item content into a LazyListItemProvider; a
 * null keyProvider is returned as a null key.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyListItemProvider

internal class LazyListItem(
    private val keyProvider: ((Int) -> Any)?,
    private val typeProvider: (Int) -> Any,
    val itemContent: @Composable LazyItemScope.(index: Int) -> Unit,
) : LazyListItemProvider {

    override val key: ((Int) -> Any)?
        get() = keyProvider

    override val type: (Int) -> Any
        get() = typeProvider
}
