/*
 * Provides a composition-wide scale factor that is 1 unless a provider overrides it.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val defaultScale: ProvidableCompositionLocal<Float> = compositionLocalOf { 1f }
