/*
 * Mutable holder for a composable lambda with receiver P, which can be replaced after creation.
 */
package unnamed

import androidx.compose.runtime.Composable

class ContentHolder<P>(
    var content: @Composable P.() -> Unit
)
