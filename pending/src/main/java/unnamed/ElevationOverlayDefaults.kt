/*
 * Turns an elevation into a foreground colour: it takes the content colour for the background and
 * gives it an alpha that rises slowly as the elevation grows.
 */
package unnamed

import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.ln
import androidx.compose.material.ElevationDefaults

val localDefaults = staticCompositionLocalOf { ElevationDefaults }

val localElevation = compositionLocalOf { 0.dp }

@Composable
@ReadOnlyComposable
fun calculateForegroundColor(
    backgroundColor: Color,
    elevation: Float,
): Color {
    // Overlay alpha grows logarithmically with the elevation
    val alpha = ((4.5f * ln(elevation + 1) + 2f) / 100f)
    return contentColorFor(backgroundColor).copy(alpha = alpha)
}
