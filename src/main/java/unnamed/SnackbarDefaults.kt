package unnamed

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/**
 * Contains useful Defaults for a Snackbar.
 */
object SnackbarDefaults {
    /**
     * The default background color for a Snackbar.
     */
    val backgroundColor: Color
        @Composable
        get() {
            val theme = MaterialTheme
            // Example: onSurface at 80% alpha composited over surface yields an opaque color.
            return theme.colors.onSurface.copy(alpha = .8f).compositeOver(theme.colors.surface)
        }

    /**
     * The default color for the primary action of a Snackbar.
     */
    val primaryActionColor: Color
        @Composable
        get() {
            val colors = MaterialTheme.colors
            // Light themes blend primary with 60% surface; dark themes use primaryVariant
            // directly.
            return if (colors.isLight) {
                val primary = colors.primary
                colors.surface.copy(alpha = .6f).compositeOver(primary)
            } else {
                colors.primaryVariant
            }
        }
}
