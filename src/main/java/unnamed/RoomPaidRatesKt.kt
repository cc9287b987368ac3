/*
 * Draws a header, a three-column grid of selectable paid-room rates, and then a diamond and price
 * summary for the chosen rate. Each grid cell is a RateItem whose look depends on whether it is
 * selected. Taps go to onSelected or, for the last cell, to onCustomRateClick, so the caller owns
 * the selection and passes it back in through rates.selectedIndex. The summary multiplies the
 * selected rate by the conversion factors in settings and uses 1 for each factor when settings is
 * null.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import noice.app.R
import noice.app.modules.live.feature.createroom.CreateRoomPlusState
import noice.app.modules.live.model.createroom.configs.VipSettings
import noice.app.ui.utils.iconVector

@Composable
private fun RateItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // A selected cell gets a 30% alpha accent fill and the thicker border. The clip and the border
    // use the same rounded shape, so the fill stays inside the outline.
    Row(
        modifier = modifier
            .height(Dimens.itemHeight)
            .clip(RoundedCornerShape(Dimens.cornerRadius))
            .background(
                color = if (selected) accentColor.copy(alpha = 0.3f)
                else Color.Transparent
            )
            .border(
                width = if (selected) Dimens.borderWidthSelected else Dimens.borderWidth,
                color = borderColor,
                shape = RoundedCornerShape(Dimens.cornerRadius)
            )
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only numeric labels get the diamond icon; the fill-it-yourself text fails toIntOrNull
        // and appears as plain text.
        if(text.toIntOrNull() != null) {
            Icon(
                modifier = Modifier
                    .padding(end = Dimens.spacing)
                    .size(Dimens.iconSize),
                imageVector = iconVector(NoiceIcons.Diamond),
                tint = Color.Unspecified,
                contentDescription = null,
            )
        }
        Text(
            text = text,
            style = NoiceTheme.typography.body
        )
    }
}

@Composable
fun RoomPaidRates(
    modifier: Modifier,
    rates: CreateRoomPlusState.RoomType.Rates,
    settings: VipSettings? = null,
    onSelected: (idx: Int) -> Unit,
    onCustomRateClick: (idx: Int) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Dimens.spacing),
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        Text(
            text = stringResource(R.string.room_paid_rates),
            style = NoiceTheme.typography.body
        )
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            verticalArrangement = Arrangement.spacedBy(Dimens.spacing),
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing),
        ) {
            items(rates.items.size) {
                val rate = rates.items[it]
                // A rate of -1 marks the custom entry: it shows the fill-it-yourself string and is
                // never drawn as selected, even when selectedIndex points at it.
                RateItem(
                    text = when (rate) {
                        -1 -> { stringResource(R.string.fill_it_yourself) }
                        else -> { rate.toString() }
                    },
                    selected = rate != -1 && it == rates.selectedIndex,
                    onClick = {
                        // The last item is the custom rate entry
                        if (it == rates.items.lastIndex) {
                            // This branch is chosen by position, not by the -1 value, so the last
                            // cell always goes here whatever its rate.
                            onCustomRateClick(it)
                        } else {
                            onSelected(it)
                        }
                    }
                )
            }
        }

        // Example: a selected rate of 10 with COIN_DIAMOND 5 and DIAMOND_IDR 100 gives robux 50
        // and idr 5000; without settings both factors are 1, so robux and idr are both 10. When
        // isMinusOne holds for selectedIndex, robux is 0 and items is not indexed.
        val robux = if (rates.selectedIndex.isMinusOne()) 0 else rates.items[rates.selectedIndex] * (settings?.COIN_DIAMOND ?: 1)
        val idr = robux * (settings?.DIAMOND_IDR ?: 1)

        // A zero total, including the no-selection case, hides the summary.
        if(!robux.isZero()) {
            UltraText(diamonds = robux, price = idr)
        }
    }
}
