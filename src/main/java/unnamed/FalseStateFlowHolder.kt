/*
 * Composition-local Boolean that reads false wherever no provider supplies another value.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val falseStateFlow: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }
