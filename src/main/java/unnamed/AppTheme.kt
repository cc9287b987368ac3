package unnamed

import androidx.compose.material.MaterialTheme
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The app's dark Compose palette: the live screens' background gradient stops and accents. */
val AccentColor = Color(0xFFFAD810)
val HighlightColor = Color(0xFFFAD810)
val BackgroundTopColor = Color(0xFF2A1E4A)
val BackgroundMiddleColor = Color(0xFF1C1533)
val BackgroundLowerColor = Color(0xFF141024)
val BackgroundBottomColor = Color(0xFF0F0D16)
val rippleColor = Color(0x33FFFFFF)

/** Top-to-bottom stops of the dark screens' gradient. */
val darkGradientBlackColorsList = listOf(Color(0xFF2B2B2B), Color(0xFF161616), Color(0xFF000000))

private val DarkAppColors = darkColors(
    primary = AccentColor,
    onPrimary = Color.Black,
    secondary = AccentColor,
    background = Color(0xFF0F0D16),
    surface = Color(0xFF1E1B29),
    onBackground = Color.White,
    onSurface = Color.White,
)

/** Text styles of the app's screens. */
@Immutable
data class AppTypography(
    val title: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Color.White),
    val headerTitle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White),
    val sectionTitle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = Color.White),
    val body: TextStyle = TextStyle(fontSize = 14.sp, color = Color.White),
    val bodySmall: TextStyle = TextStyle(fontSize = 12.sp, color = Color.White),
    val body1: TextStyle = body, val body2: TextStyle = bodySmall,
    val button: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
    val itemTitle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
    val itemDescription: TextStyle = TextStyle(fontSize = 12.sp),
) {
    /** The styles the rate input sheet reads: its typed value and its button label. */
    class InputStyles(val value: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White))
    class ButtonStyles(val label: TextStyle)

    companion object {
        private val defaults = AppTypography()
        val input = InputStyles()
        val button = ButtonStyles(defaults.button)

        /** The styles the package detail page reads. */
        val title = defaults.title
        val label = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = Color.White)
        val buttonText = defaults.button
    }
}

/** Text colours and styles of the list-style screens (subscription pages). */
val primaryTextColor = Color.White
val secondaryTextColor = Color(0xB3FFFFFF)
val appTypography = AppTypography()

/** Named text styles of single components. */
@Immutable
data class AppTextStyles(
    val speakerName: TextStyle = TextStyle(fontSize = 12.sp, color = Color.White),
)

/** The app's Material theme (dark) with its typography and spacing; AppTheme { ... } applies it. */
object AppTheme {
    val typography = AppTypography()
    val smallTypography = AppTypography(body = TextStyle(fontSize = 12.sp, color = Color.White))
    val boldTypography = AppTypography(body = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, color = Color.White))
    val textStyles = AppTextStyles()
    val dimension2: Dp = 2.dp
    val dimension7: Dp = 7.dp
    val dimension8: Dp = 8.dp
    val dimension16: Dp = 16.dp
    val dimension24: Dp = 24.dp
    val dimension26: Dp = 26.dp
    val dimension40: Dp = 40.dp
    val dimension100: Dp = 100.dp
    val infoRowHeight: Dp = 40.dp
    val infoTextSize: TextUnit = 12.sp

    fun itemPadding(): Dp = 16.dp

    fun itemSpacing(): Dp = 8.dp

    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        MaterialTheme(colors = DarkAppColors, content = content)
    }
}

/** The theme values outside a composition. */
object ThemeDefaults {
    val colors = DarkAppColors
}

/** Colours of buttons and labels by role. */
object ColorDefaults {
    val primary = AccentColor
    val onPrimary = Color.Black
    val outline = Color(0xFF5C5C66)
    val disabled = Color(0xFF8A8A94)
}

/** The highlight colour a screen gives its content (LocalColorConfig). */
@Immutable
data class ColorConfig(val highlight: Color = HighlightColor)

val LocalColorConfig = staticCompositionLocalOf { ColorConfig() }

/** The background gradient stops a screen gives its content (LocalBackgroundGradient). */
@Immutable
data class BackgroundGradient(val colors: List<Color> = darkGradientBlackColorsList)

val LocalBackgroundGradient = staticCompositionLocalOf { BackgroundGradient() }

/** The ripple colour a subtree uses (LocalRippleStyle). */
@Immutable
data class RippleStyle(val color: Color = rippleColor)

val LocalRippleStyle = compositionLocalOf { RippleStyle() }

/** Ripples in the given colour (for LocalRippleConfiguration; the old RippleTheme is an error in Compose 1.7). */
@OptIn(ExperimentalMaterialApi::class)
fun ColorRippleTheme(color: Color): RippleConfiguration = RippleConfiguration(color = color)
