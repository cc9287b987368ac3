/*
 * Static composition local for the current SessionState, null unless a provider supplies one.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val SessionLocalProvider: ProvidableCompositionLocal<SessionState?> = staticCompositionLocalOf(SessionLocalDefault)
