/*
 * Fixed expanded and collapsed heights, in dp, shared across components.
 */
package unnamed

import androidx.compose.ui.unit.dp

internal object ComponentSizes {
    val expandedHeight = 80.dp
    val collapsedHeight = 56.dp
}
