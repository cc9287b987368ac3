/*
 * Lays out a bottom-sheet header: a rounded handle bar, a centered title with an optional close
 * icon at its left, then the caller's content below. Spacing and colors come from shared Dimens
 * and theme values. The whole column animates its size changes, so content that grows or shrinks
 * eases into place rather than jumping.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import noice.app.ui.utils.vectorResource

@Composable
public fun HeaderPartSheet(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    showClose: Boolean = false,
    onClose: (() -> Unit)? = null,
    sheetContent: @Composable () -> Unit,
) {
    // Size changes of the whole sheet animate over 600 ms with LinearOutSlowInEasing, chained
    // after any modifier the caller passes in.
    Column(
        modifier = modifier.animateContentSize(
            animationSpec = tween(durationMillis = 600, easing = LinearOutSlowInEasing)
        ),
    ) {
        // Handle bar at the top of the sheet
        Divider(
            modifier = Modifier
                .padding(top = Dimens.sheetHandleTopPadding)
                .width(Dimens.sheetHandleWidth)
                .align(Alignment.CenterHorizontally)
                .clip(RoundedCornerShape(Dimens.sheetHandleThickness)),
            color = SheetHandleColor,
            thickness = Dimens.sheetHandleThickness,
        )

        // The spacer's height comes only from its top padding, so it adds exactly
        // sheetHeaderSpacing.
        Spacer(modifier = Modifier.padding(top = Dimens.sheetHeaderSpacing))

        // TopEnd is only the default, because both children set their own alignment.
        Box(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            contentAlignment = Alignment.TopEnd,
        ) {
            if (showClose) {
                // Padding placed before clickable stays outside the touch area, while
                // closeIconPadding placed after it enlarges the tappable and ripple region around
                // the icon. The remembered interaction source stays the same across
                // recompositions. When onClose is null, a tap does nothing.
                Image(
                    imageVector = vectorResource(AppIcons.close),
                    contentDescription = null,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = Dimens.closeIconStartPadding)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = { onClose?.invoke() },
                        )
                        .padding(Dimens.closeIconPadding)
                        .align(Alignment.CenterStart),
                )
            }

            // The title spans the full width and is centered, so showing the close icon does not
            // shift it off center.
            Text(
                text = stringResource(titleRes),
                modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.headerTitle,
            )
        }

        Spacer(modifier = Modifier.padding(top = Dimens.sheetHeaderSpacing))

        Column(
            modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally),
        ) {
            sheetContent()
        }
    }
}
