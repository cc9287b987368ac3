package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The content colours a screen hands down to its composables (LocalAppColors): the tint of
 * icons and text drawn over the screen's header, and the app's accent for primary actions.
 */
@Immutable
class AppColors(val content: Color) {
    fun iconTint(): Color = content

    fun primary(): Color = AccentColor

    companion object {
        /** The colours used where no screen has provided its own: white content. */
        val palette: AppColors = AppColors(Color.White)

        fun primary(): Color = AccentColor
    }
}

val LocalAppColors = staticCompositionLocalOf { AppColors.palette }
