/*
 * Ignores its argument and always returns zero dp.
 */
package unnamed

import androidx.compose.foundation.layout.a.l
import androidx.compose.ui.unit.dp

internal object SpacingDefaults {
    @JvmStatic
    fun zeroDp(spacing: l) = 0.dp
}
