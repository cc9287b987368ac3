package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import noice.app.R

/** The icons and theme the paid-room rate grid draws with. */
object NoiceIcons {
    val Diamond = R.drawable.ic_diamond
}

object NoiceTheme {
    val typography = AppTypography()
}

val accentColor = AccentColor
val borderColor = Color(0x33FFFFFF)

/** The chosen rate's totals: diamonds and their price in rupiah. */
@Composable
fun UltraText(diamonds: Int, price: Int) {
    Row(horizontalArrangement = Arrangement.spacedBy(Dimens.spacing), verticalAlignment = Alignment.CenterVertically) {
        Text(text = diamonds.toString(), style = NoiceTheme.typography.body)
        Text(text = "Rp$price", style = NoiceTheme.typography.body)
    }
}
