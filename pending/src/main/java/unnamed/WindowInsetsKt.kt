/*
 * Converts WindowInsets into EdgeInsets padding from their four sides, optionally naming them, and
 * exposes system-bar insets from LocalWindowInsets to composables.
 */
package unnamed

import androidx.compose.runtime.Composable

fun toNamedWindowInsets(insets: WindowInsets, name: String): NamedInsetsImpl = NamedInsetsImpl(
    insets.asPaddingValues(),name
)

val PaddingValues.Companion.systemBars: PaddingValues
    @Composable get() = LocalWindowInsets.current.systemBars


fun WindowInsets.asPaddingValues(): EdgeInsets = EdgeInsets(left, top, right, bottom)
