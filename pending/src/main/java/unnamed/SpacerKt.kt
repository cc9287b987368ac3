/*
 * Draws nothing itself: a childless Layout measured by the foundation SpacerMeasurePolicy, sized
 * only through the supplied modifier.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.foundation.layout.SpacerMeasurePolicy

@Composable
fun Spacer(
    modifier: Modifier
) {
    Layout({}, measurePolicy = SpacerMeasurePolicy, modifier = modifier)
}
