package unnamed

import android.view.Window
import androidx.core.view.WindowCompat

/** Edge-to-edge window setup. */
object WindowInsetsUtils {
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}
