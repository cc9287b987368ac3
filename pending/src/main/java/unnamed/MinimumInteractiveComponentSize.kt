package unnamed

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * The design value for minimum width/height for a component to react to touch, although
 * the actual element hosting the behavior could be smaller.
 */
private val minimumSize: DpSize = DpSize(48.dp, 48.dp)

/**
 * Default flag indicating the minimum size modifier should be enabled.
 */
private val enabledDefault = staticCompositionLocalOf { true }

/**
 * The same composition local as [enabledDefault] under a second name.
 */
val enabledDefaultAlias = enabledDefault

/**
 * Ensure components at least 48.dp in size to disambiguate touch interactions if the element
 * would measure smaller. Note that sometimes the actual element might be smaller, but the
 * minimum space around the element for passing touches to the element should still be
 * preserved, via accessibility or minimum touch target sizes enforcement.
 */
internal fun Modifier.minimumInteractiveComponentSize(): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        // Inspector name and notes, shown only in debug tooling.
        name = "minimumInteractiveComponentSize"
        properties["README"] =
            "Reserves at least 48.dp in size to disambiguate touch interactions" +
                " if the element would measure smaller"
    },
    // The minimum size only applies while enabledDefault is true.
    factory = {
        if (enabledDefault.current) MinimumSizeModifier(minimumSize = minimumSize)
        else Modifier
    }
)
