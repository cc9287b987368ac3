package noice.app.modules.profile.fragment.userprofile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import noice.app.ui.utils.darkenColor
import androidx.compose.ui.graphics.Brush

// Stores a darkened copy of the given color and derives the second state from it.
class SizeChangeHandler(
    private val colorState: MutableState<Color>,
    private val shadowState: MutableState<Brush>
) : (Color) -> Unit {
    /**
     * The shadow is derived from the stored darkened color, not the raw input, so the two always
     * match.
     */
    override fun invoke(color: Color) {
        colorState.value = Color(darkenColor(color.toArgb().toLong()))
        shadowState.value = createShadowWithColor(colorState.value)
    }
}
