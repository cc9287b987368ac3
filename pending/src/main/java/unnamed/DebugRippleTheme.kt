/*
 * Provides a ripple theme whose color and alpha both come from the same Color.a() value, and
 * always treats the theme as light.
 */
package unnamed

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object DebugRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor() = RippleTheme.defaultRippleColor(
        Color.a(),
        lightTheme = true
    )

    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleTheme.rippleAlpha(Color.a(), lightTheme = true)
}
