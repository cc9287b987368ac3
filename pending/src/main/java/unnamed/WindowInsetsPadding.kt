package unnamed

import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.debugInspectorInfo

/**
 * Adds padding to account for window insets.
 */
fun Modifier.imePadding(): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        // This name only appears in inspector tooling.
        name = "imePadding"
    }
) {
    val insets = WindowInsetsHolder.current()
    // Keyed on the holder, so the modifier from w45 is reused across recompositions until the
    // holder changes.
    remember(insets) {
        w45(insets.ime)
    }
}

/**
 * Adds padding to account for window insets.
 */
fun Modifier.navigationBarsPadding(): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "navigationBarsPadding"
    }
) {
    val insets = WindowInsetsHolder.current()
    remember(insets) {
        w45(insets.navigationBars)
    }
}

/**
 * Adds padding to account for window insets.
 */
fun Modifier.systemBarsPadding(): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "systemBarsPadding"
    }
) {
    val insets = WindowInsetsHolder.current()
    remember(insets) {
        w45(insets.systemBars)
    }
}
