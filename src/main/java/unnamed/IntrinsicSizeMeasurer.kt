/*
 * Declares queries for minimum intrinsic width and height, each taking either a density alone or a
 * density plus a layout direction; an implementer must supply all four.
 */
package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Density

@Stable
interface IntrinsicSizeMeasurer {

    fun minIntrinsicWidth(
        density: Density
    ): Int
    fun minIntrinsicWidth(density: Density, layoutDirection: LayoutDirection): Int

    fun minIntrinsicHeight(
        density: Density
    ): Int
    fun minIntrinsicHeight(density: Density, layoutDirection: LayoutDirection): Int

    companion object

}
