/*
 * Renders a selectable card as a full-width column holding an icon, a title read from a string
 * resource, and a dimmed description. Selection changes only the border colour and the background
 * tint. Clicking anywhere on the card calls onClick.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

/**
 * Modifier order matters here. clip precedes border, background and clickable, so the tint and the
 * click ripple stay inside the rounded shape. Padding comes last, so the content sits inside the
 * border while the whole card stays clickable.
 */
@Composable
fun IconTitleDescriptionItem(
    modifier: Modifier = Modifier, icon: Int, title: Int, description: String, selected: Boolean, onClick: () -> Unit
) = Column(
    modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(DimensionTokens.dimension8))
        .border(
            DimensionTokens.dimension1,
            if (selected) AccentColor else Color.White,
            RoundedCornerShape(DimensionTokens.dimension8)
        )
        .background(
            if (selected) AccentColor.copy(alpha = 0.12f)
            else Color.Transparent
        )
        .clickable { onClick() }
        .padding(DimensionTokens.dimension16),
    verticalArrangement = Arrangement.spacedBy(DimensionTokens.dimension8)
) {
    // The null content description leaves the icon unlabelled for accessibility services.
    Image(
        iconPainter(icon), null
    )
    Text(
        stringResource(title),
        Modifier.padding(top = DimensionTokens.dimension8),
        style = AppTheme.typography.sectionTitle
    )
    Text(
        description,
        color = Color.White.copy(alpha = 0.7f),
        style = AppTheme.typography.bodySmall
    )
}
