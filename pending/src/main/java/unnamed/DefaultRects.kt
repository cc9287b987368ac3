/*
 * Provides a static composition local whose default value comes from g7c.a(0, 0, 0, 0).
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val defaultRect: ProvidableCompositionLocal<a7c> = staticCompositionLocalOf { g7c.a(0, 0, 0, 0) }
