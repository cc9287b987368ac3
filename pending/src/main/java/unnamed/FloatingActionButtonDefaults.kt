/*
 * Supplies default floating action button elevations for Compose, packed into one
 * DefaultFloatingActionButtonElevation per set of Dp values.
 */
package unnamed

import androidx.compose.material.FloatingActionButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material.DefaultFloatingActionButtonElevation

object FloatingActionButtonDefaults {
    @Composable
    fun elevation(
        defaultElevation: Dp = 6.dp,
        pressedElevation: Dp = 12.dp,
        focusedElevation: Dp = 8.dp,
        hoveredElevation: Dp = 8.dp
    ): FloatingActionButtonElevation =
        remember(defaultElevation, pressedElevation, focusedElevation, hoveredElevation) {
            // Built once and reused across recompositions; a new object is made only when one of
            // the four Dp keys passed to remember changes.
            DefaultFloatingActionButtonElevation(
                defaultElevation,
                pressedElevation,
                focusedElevation,
                hoveredElevation
            )
        }
}
