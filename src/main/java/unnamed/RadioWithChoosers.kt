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
import noice.app.ui.utils.painterFromDrawable

@Composable
fun RadioWithChoosers(
    modifier:Modifier = Modifier,
    selected: Boolean,
    titleRes: Int,
    subtitleRes: Int,
    showChoosers:Boolean = false,
    leftChoice:Pair<Int,String?> = Pair(ChooserIcons.leftIcon,null),
    rightChoice:Pair<Int,String?> = Pair(ChooserIcons.rightIcon,null),
    onRightChoiceClick:(() -> Unit)? = null,
    onLeftChoiceClick:(() -> Unit)? = null,
    onRadioClick:() -> Unit
){
    // Clipping comes before border, background and clickable, so the tint and the click ripple
    // stay inside the rounded card. Clickable comes before the inner padding, so the whole card,
    // padding included, responds to taps.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.defaultSpacing)
            .clip(RoundedCornerShape(Dimens.cardCornerRadius))
            .border(
                Dimens.borderWidth,
                if (selected) AccentColor else OutlineColor,
                RoundedCornerShape(Dimens.cardCornerRadius)
            )
            .background(if (selected) AccentColor.copy(alpha = 0.12f) else Color.Transparent)
            .clickable { onRadioClick() }
            .padding(Dimens.defaultSpacing)
    ){
        // chooserRef is created even when showChoosers is false. No composable is constrained to
        // it then, so it has no effect on layout.
        val (radioRef, titleRef, subtitleRef, chooserRef) = createRefs()
        RadioButton(
            selected = selected,
            onClick = onRadioClick,
            modifier = Modifier.constrainAs(radioRef){
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                // Anchoring the radio's bottom to the subtitle's bottom centres it vertically
                // across the title and subtitle block, not just the title.
                bottom.linkTo(subtitleRef.bottom)
            },
            colors = RadioButtonDefaults.colors(
                selectedColor = AccentColor,
                unselectedColor = InactiveColor
            )
        )
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier.constrainAs(titleRef){
                top.linkTo(parent.top)
                // With fillToConstraints, the title takes the width between the radio and the
                // parent end, and long titles wrap instead of overlapping the radio.
                start.linkTo(radioRef.end)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
            style = AppTypography.title.medium
        )
        Text(
            text = stringResource(id = subtitleRes),
            color = SecondaryTextColor.copy(alpha = 0.7f),
            modifier = Modifier.constrainAs(subtitleRef){
                top.linkTo(titleRef.bottom)
                // Starting at the title's start aligns the subtitle with the title text, not with
                // the radio.
                start.linkTo(titleRef.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
            style = AppTypography.caption.regular
        )
        if(showChoosers){
            Row(
                modifier = Modifier
                    .constrainAs(chooserRef){
                        // The chooser row starts at parent.start, so it spans the full card width
                        // beneath the radio as well as the text.
                        top.linkTo(subtitleRef.bottom, margin = Dimens.defaultSpacing)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                    .height(Dimens.chooserHeight),
                horizontalArrangement = Arrangement.spacedBy(Dimens.chooserSpacing)
            ){
                // weight(1f) gives the left chooser all the width the right chooser leaves free.
                // The right chooser sizes to its content, never narrower than chooserMinWidth.
                RowIconTextPair(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(ChooserBackgroundColor)
                        .clip(RoundedCornerShape(Dimens.chooserCornerRadius))
                        .weight(1f)
                        .clickable(
                            onClick = {
                                onLeftChoiceClick?.invoke()
                            }
                        )
                        .padding(horizontal = Dimens.chooserPadding),
                    c = leftChoice
                )
                RowIconTextPair(
                    modifier = Modifier
                        .fillMaxHeight()
                        .widthIn(min = Dimens.chooserMinWidth)
                        .background(ChooserBackgroundColor)
                        .clip(RoundedCornerShape(Dimens.chooserCornerRadius))
                        .clickable(
                            onClick = {
                                onRightChoiceClick?.invoke()
                            }
                        )
                        .padding(horizontal = Dimens.chooserPadding),
                    c = rightChoice
                )
            }
        }
    }
}


@Composable
fun RowIconTextPair(modifier: Modifier = Modifier,c:Pair<Int,String?>){
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ){
        Image(
            painter = painterFromDrawable(c.first),
            contentDescription = null
        )
        Text(
            text = c.second ?: "",
            modifier = Modifier.padding(start = Dimens.iconTextSpacing),
            style = AppTypography.body.medium
        )
    }
}
