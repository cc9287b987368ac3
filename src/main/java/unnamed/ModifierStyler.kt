/*
 * Declares Modifier extensions for elevation with optional clipping and for vertical alignment.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

interface ModifierStyler {
    fun Modifier.withElevation(elevation: Float, clip: Boolean): Modifier
    fun Modifier.withAlignment(alignment: Alignment.Vertical): Modifier
}
