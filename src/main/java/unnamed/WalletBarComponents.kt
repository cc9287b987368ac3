package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import noice.app.ui.utils.unboundedClick
import noice.app.ui.utils.rememberIconPainter

/**
 * Wallet bar composables. The parent passes balances and navigation callbacks; nothing here holds
 * state.
 */
object WalletBarComponents {
    /**
     * Composable function for displaying wallet bar.
     *
     * @param modifier - modifier used for customizing layout.
     * @param coins - coins balance in the wallet.
     * @param diamonds - diamonds balance in the wallet.
     * @param onNavigateTopUp - callback used for navigation to top up screen
     * @param onNavigateCoins - callback used for navigation to coin screen
     * @param onNavigateDiamond - callback used for navigation to diamond screen
     * @param onNavigateSettings - callback used for navigation to setting screen
     */
    @Composable
    fun WalletBar(
        modifier: Modifier = Modifier,
        coins: Int,
        diamonds: Int,
        onNavigateTopUp: () -> Unit,
        onNavigateCoins: () -> Unit,
        onNavigateDiamond: () -> Unit,
        onNavigateSettings: () -> Unit,
    ) {
        // Coins, diamonds and settings sit in one row with a fixed gap between them.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimension16),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Display Coins
            WalletItem(
                icon = LiveIcons.coin,
                amount = coins,
                color = if (coins < 0) ColorPalette.warning else ColorPalette.content,
                onClick = onNavigateTopUp,
                onItemClick = onNavigateCoins
            )

            // Display Diamonds
            WalletItem(
                icon = NoiceIcons.Diamond,
                amount = diamonds,
                onItemClick = onNavigateDiamond
            )

            // Display settings icon
            Image(
                painter = rememberIconPainter(AppIcons.advanceSettings),
                contentDescription = null,
                modifier = Modifier
                    .size(AppTheme.dimension24)
                    .padding(AppTheme.dimension2)
                    .clickable(onClick = onNavigateSettings),
                contentScale = ContentScale.Fit
            )
        }
    }

    /**
     * Composable function for displaying wallet item.
     *
     * @param modifier - modifier used for customizing layout.
     * @param icon - icon resource used for showing specific wallet type.
     * @param amount - balance in wallet.
     * @param color - color used for text.
     * @param onClick - callback used for handling click on choose type for specific wallet item.
     * @param onItemClick - callback used for handling clicks on wallet item.
     */
    @Composable
    fun WalletItem(
        modifier: Modifier = Modifier,
        icon: Int,
        amount: Int,
        color: Color = ColorPalette.content,
        onClick: (() -> Unit)? = null,
        onItemClick: () -> Unit
    ) {
        // The width wraps both the pill and the optional chevron.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimension7),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Modifier order matters. Clip comes before background so the tint follows the rounded
            // shape. Clickable comes before padding so the padded edges also react to taps.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(AppTheme.dimension100)) // Clip to rounded corners
                    .background(ColorPalette.content.copy(alpha = 0.1f)) // Background color
                    .clickable(onClick = onItemClick)
                    .padding(horizontal = AppTheme.dimension8), // Padding inside the item
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimension8),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = rememberIconPainter(icon),
                    contentDescription = null,
                    modifier = Modifier.size(AppTheme.dimension16)
                )
                Text(
                    text = TextUtil.format(amount.toString()),
                    color = color,
                    textAlign = TextAlign.Center,
                    style = AppTypography.label
                )
            }
            // The chevron is drawn only when onClick is given. It sits outside the pill, so
            // tapping it calls onClick instead of onItemClick.
            onClick?.let {
                Image(
                    painter = rememberIconPainter(LiveIcons.chevronRight),
                    contentDescription = null,
                    modifier = Modifier
                        .size(AppTheme.dimension24)
                        .unboundedClick(onClick = it)
                )
            }
        }
    }
}
