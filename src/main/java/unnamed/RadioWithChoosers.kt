/*
 * Draws a selectable option card with a radio button, a title and a description, and for the
 * second item a row of date and time choosers below them. One callback handles selection: a tap
 * anywhere on the card and a tap on the radio button both call onSlotClick. The caller holds
 * isSelected, which drives the radio, the border colour and the tint. RowIconTextPair draws each
 * chooser as an icon beside optional text.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

/**
 * The date and time pairs each hold an icon resource id and a label. When a call leaves them out,
 * their icons are read from PreferencesHolder on that call and they have no label. The chooser
 * callbacks are used only when isSecondItem is true.
 */
@Composable
fun RadioWithChoosers(
    modifier:Modifier = Modifier,
    isSelected: Boolean,
    titleRes: Int,
    descRes: Int,
    isSecondItem:Boolean = false,
    dateInfo:Pair<Int,String?> = Pair(PreferencesHolder.dateIconRes(),null),
    timeInfo:Pair<Int,String?> = Pair(PreferencesHolder.timeIconRes(),null),
    onTimeClick:(() -> Unit)? = null,
    onDateClick:(() -> Unit)? = null,
    onSlotClick:() -> Unit
){
    // Clipping comes before the border, background and clickable, so the tint and the press ripple
    // stay inside the rounded outline. The outer padding spaces the card from its surroundings,
    // and the inner padding spaces the content from the border.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.defaultSpacing)
            .clip(RoundedCornerShape(Dimens.cardCornerRadius))
            .border(
                Dimens.borderWidth,
                if (isSelected) AccentColor else ColorDefaults.outline,
                RoundedCornerShape(Dimens.cardCornerRadius)
            )
            .background(if (isSelected) AccentColor.copy(alpha = 0.12f) else Color.Transparent)
            .clickable { onSlotClick() }
            .padding(Dimens.defaultSpacing)
    ){
        // chooserRef is created even when isSecondItem is false. No composable is constrained to
        // it then, so it has no effect on layout.
        val (radioRef, titleRef, subtitleRef, chooserRef) = createRefs()
        RadioButton(
            selected = isSelected,
            onClick = onSlotClick,
            modifier = Modifier.constrainAs(radioRef){
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                // The top is tied to the parent and the bottom to the subtitle's bottom, so the
                // radio button is centred over the title and description block, not over the whole
                // card, and the chooser row does not move it.
                bottom.linkTo(subtitleRef.bottom)
            },
            colors = RadioButtonDefaults.colors(
                selectedColor = AccentColor,
                unselectedColor = ColorDefaults.disabled
            )
        )
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier.constrainAs(titleRef){
                top.linkTo(parent.top)
                start.linkTo(radioRef.end)
                end.linkTo(parent.end)
                // fillToConstraints gives the title exactly the width between the radio button and
                // the card edge, so long text wraps there instead of running past it.
                width = Dimension.fillToConstraints
            },
            style = AppTheme.typography.sectionTitle
        )
        Text(
            text = stringResource(id = descRes),
            color = Color.White.copy(alpha = 0.7f),
            modifier = Modifier.constrainAs(subtitleRef){
                top.linkTo(titleRef.bottom)
                // Starting at the title's start keeps the description in the same indented column.
                start.linkTo(titleRef.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
            style = AppTheme.typography.bodySmall
        )
        if(isSecondItem){
            Row(
                modifier = Modifier
                    .constrainAs(chooserRef){
                        top.linkTo(subtitleRef.bottom, margin = Dimens.defaultSpacing)
                        // Unlike the texts, the chooser row starts at the card's start, under the
                        // radio button.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                    .height(Dimens.chooserHeight),
                horizontalArrangement = Arrangement.spacedBy(Dimens.chooserSpacing)
            ){
                // With weight, the date chooser takes whatever width the time chooser leaves,
                // while the time chooser keeps at least its minimum width.
                RowIconTextPair(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(chooserBackgroundColor)
                        .clip(RoundedCornerShape(Dimens.chooserCornerRadius))
                        .weight(1f)
                        .clickable(
                            onClick = {
                                onDateClick?.invoke()
                            }
                        )
                        .padding(horizontal = Dimens.chooserPadding),
                    iconAndText = dateInfo
                )
                // When onTimeClick is null this chooser is still clickable and shows a ripple, but
                // a tap does nothing; the date chooser behaves the same way.
                RowIconTextPair(
                    modifier = Modifier
                        .fillMaxHeight()
                        .widthIn(min = Dimens.chooserMinWidth)
                        .background(chooserBackgroundColor)
                        .clip(RoundedCornerShape(Dimens.chooserCornerRadius))
                        .clickable(
                            onClick = {
                                onTimeClick?.invoke()
                            }
                        )
                        .padding(horizontal = Dimens.chooserPadding),
                    iconAndText = timeInfo
                )
            }
        }
    }
}


@Composable
fun RowIconTextPair(modifier: Modifier = Modifier,iconAndText:Pair<Int,String?>){
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ){
        // contentDescription is null, so accessibility services skip the icon and read only the
        // label.
        Image(
            painter = iconPainter(iconAndText.first),
            contentDescription = null
        )
        // A null label becomes empty text, and the start padding after the icon still applies.
        Text(
            text = iconAndText.second ?: "",
            modifier = Modifier.padding(start = Dimens.iconTextSpacing),
            style = AppTheme.typography.body
        )
    }
}

/** Fill behind each chooser. */
private val chooserBackgroundColor = Color(0x1AFFFFFF)
