package unnamed

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Return the DP size of the dimension resource with the given [id].
 */
@ReadOnlyComposable
@Composable
fun dimensionResource(@DimenRes id: Int): Dp {
    val context = LocalContext.current
    val density = LocalDensity.current
    // getDimension returns pixels as a float, with no rounding. For example, 24 px at density 2.0
    // gives 12.dp.
    return (context.resources.getDimension(id) / density.density).dp
}
