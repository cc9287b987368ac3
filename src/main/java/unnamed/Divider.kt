/*
 * Draws a full-width horizontal line as a Box filled with color, optionally inset from the start
 * edge; the default color is the theme's onSurface at 12% alpha.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Divider(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f),
    thickness: Dp = 1.dp,
    startIndent: Dp = 0.dp
) {
    // A zero indent keeps the bare Modifier, adding no padding element to the chain.
    val indentMod = if (startIndent != 0.dp) {
        Modifier.padding(start = startIndent)
    } else {
        Modifier
    }
    // A hairline divider is drawn exactly one physical pixel thick
    val targetThickness = if (thickness == Dp.Hairline) {
        (1f / LocalDensity.current.density).dp
    } else {
        thickness
    }
    // Indent padding comes before fillMaxWidth and background, so the line fills only the width
    // left after the indent and the indent area stays uncoloured.
    Box(
        modifier
            .then(indentMod)
            .fillMaxWidth()
            .height(targetThickness)
            .background(color = color)
    )
}
