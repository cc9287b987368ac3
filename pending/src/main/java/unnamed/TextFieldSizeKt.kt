/*
 * Gives a composable a minimum size derived from a text style. The style's defaults are filled in
 * for the layout direction and its typeface is resolved through the font family resolver. Both go,
 * with density, into a remembered TypefaceState. During layout the child's minimum constraints are
 * raised to that state's minSize, clamped to the incoming bounds.
 */
package unnamed

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.resolveDefaults

fun Modifier.textFieldMinSize(style: TextStyle): Modifier = composed {
    val density = LocalDensity.current
    val fontFamilyResolver = LocalFontFamilyResolver.current
    val layoutDirection = LocalLayoutDirection.current
    // Keyed on style and direction, so defaults are resolved again only when one of them changes.
    val resolvedStyle = remember(style, layoutDirection) {
        resolveDefaults(style, layoutDirection)
    }
    // Missing weight and style fall back to Normal, and missing synthesis to All.
    val resolvedTypeface = remember(fontFamilyResolver, resolvedStyle) {
        fontFamilyResolver.resolve(
            fontFamily = resolvedStyle.fontFamily,
            fontWeight = resolvedStyle.fontWeight ?: FontWeight.Normal,
            fontStyle = resolvedStyle.fontStyle ?: FontStyle.Normal,
            fontSynthesis = resolvedStyle.fontSynthesis ?: FontSynthesis.All,
        )
    }

    // Created once with the unresolved style; later compositions update it.
    val state = remember {
        TypefaceState(
            layoutDirection,
            density,
            fontFamilyResolver,
            style,
            resolvedTypeface.value
        )
    }
    // Runs on every composition, so the single remembered state always holds the current resolved
    // inputs.
    state.updateState(
        layoutDirection,
        density,
        fontFamilyResolver,
        resolvedStyle,
        resolvedTypeface.value
    )

    Modifier.layout { measurable, constraints ->
        Modifier.defaultMinSize()
        val minSize = state.minSize

        // coerceIn keeps the raised minimum inside the incoming range: minSize.width 300 with
        // maxWidth 200 gives 200, and 100 with minWidth 250 gives 250.
        val placeable = measurable.measure(
            constraints.copy(
                minWidth = minSize.width.coerceIn(
                    constraints.minWidth,
                    constraints.maxWidth
                ),
                minHeight = minSize.height.coerceIn(
                    constraints.minHeight,
                    constraints.maxHeight
                )
            )
        )

        // Reports exactly the child's measured size; placeRelative mirrors the origin in
        // right-to-left layouts.
        layout(width = placeable.width, height = placeable.height) {
            placeable.placeRelative(0, 0)
        }
    }
}
