package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import noice.app.ui.utils.iconPainter

/**
 * Selection changes the border to the accent colour and adds a 12% accent tint behind the content.
 */
@Composable
fun IconTitleDescriptionItem(
    modifier: Modifier = Modifier, icon: Int, title: Int, description: String, selected: Boolean, onClick: () -> Unit
) = Column(
    modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(Dimens.cornerRadius))
        .border(
            Dimens.borderWidth,
            if (selected) AccentColor else ForegroundColor,
            RoundedCornerShape(Dimens.cornerRadius)
        )
        .background(
            if (selected) AccentColor.copy(alpha = 0.12f)
            else Color.Transparent
        )
        .clickable { onClick() }
        .padding(Dimens.contentPadding),
    verticalArrangement = Arrangement.spacedBy(Dimens.spacing)
) {
    // Decorative icon: no content description, so screen readers skip it.
    Image(
        iconPainter(icon), null
    )
    // Title is a string resource id, while description is passed already resolved.
    Text(
        stringResource(title),
        Modifier.padding(top = Dimens.spacing),
        style = AppTypography.titleStyles.itemTitle
    )
    // Description is drawn at 70% opacity so it reads as secondary to the title.
    Text(
        description,
        color = ForegroundColor.copy(alpha = 0.7f),
        style = AppTypography.bodyStyles.itemBody
    )
}
