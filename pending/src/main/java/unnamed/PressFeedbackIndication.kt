/*
 * Supplies a Compose Indication that darkens a component while it is pressed, hovered or focused.
 * rememberUpdatedInstance collects the three interaction states from the source as Compose State
 * objects. It hands them to one PressFeedbackInstance, which is kept across recompositions for the
 * same source. On each draw the instance paints the content first, then lays a translucent black
 * rectangle over the whole area.
 */
package unnamed

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.Color

object PressFeedbackIndication : Indication {

    @Composable
    override fun rememberUpdatedInstance(
        interactionSource: InteractionSource
    ): IndicationInstance {
        val isPressed = interactionSource.collectIsPressedAsState()
        val isHovered = interactionSource.collectIsHoveredAsState()
        val isFocused = interactionSource.collectIsFocusedAsState()

        return remember(interactionSource) {
            PressFeedbackInstance(isPressed, isHovered, isFocused)
        }
    }

    class PressFeedbackInstance(
        private val isPressed: State<Boolean>,
        private val isHovered: State<Boolean>,
        private val isFocused: State<Boolean>
    ) : IndicationInstance {

        override fun ContentDrawScope.drawIndication() {
            drawContent()
            // Pressed wins over hover and focus, so a pressed and hovered item gets only the 0.3
            // alpha overlay, never both stacked. With no state set, only the content is drawn.
            when {
                isPressed.value -> {
                    drawRect(color = Color.Black.copy(alpha = 0.3f), size = size)
                }
                isHovered.value || isFocused.value -> {
                    drawRect(color = Color.Black.copy(alpha = 0.1f), size = size)
                }
            }
        }
    }
}
