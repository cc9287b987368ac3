/*
 * Draws a painter or vector image as an icon box, tinted with the current content color unless the
 * tint is Color.Unspecified. The vector overload wraps the image in a remembered vector painter
 * and passes it to the painter overload. That overload chains, in order: the tooling layer, a size
 * fallback, painting with Fit scaling, and semantics. Painters without a usable intrinsic size
 * fall back to ThemeTokens2.iconSize. Image semantics are added only when a description is given.
 */
package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toolingGraphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.geometry.Size

val defaultIconModifier: Modifier = Modifier.size(ThemeTokens2.iconSize)

@Composable
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) =
    Icon(
        painter = rememberVectorPainter(imageVector),
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint,
    )

@Composable
fun Icon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // With a Color.Unspecified tint there is no filter, so the painter keeps its own colors.
    val colorFilter = if (tint == Color.Unspecified) null else ColorFilter.tint(tint)
    // A null description adds no semantics, so the icon carries neither a description nor the
    // Image role.
    val semantics = if (contentDescription != null) {
        Modifier.semantics {
            this.contentDescription = contentDescription
            this.role = Role.Image
        }
    } else {
        Modifier
    }
    Box(
        modifier.toolingGraphicsLayer().applyIconSize(painter)
            .paint(
                painter = painter,
                contentScale = ContentScale.Fit,
                colorFilter = colorFilter,
            )
            .then(semantics),
    )
}

/**
 * Adds the default size only when the painter reports no usable size. Example: a painter whose
 * intrinsic size is Size.Unspecified, or infinite in both width and height, gets
 * defaultIconModifier. A painter reporting 24 by 24 adds nothing here.
 */
fun Modifier.applyIconSize(painter: Painter): Modifier = this then if (
    painter.intrinsicSize == Size.Unspecified || painter.intrinsicSize.isUnspecifiedSize
) {
    defaultIconModifier
} else {
    Modifier
}

/**
 * True only when both dimensions are infinite. A painter with one finite side keeps its own size.
 */
private val Size.isUnspecifiedSize get() = width.isInfinite() && height.isInfinite()
