package noice.app.modules.profile.fragment.userprofile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import noice.app.ui.utils.darkenColor
import unnamed.fi0

// Stores a darkened copy of the given color and derives the second state from it.
class SizeChangeHandler(
    private val colorState: MutableState<Color>,
    private val shadowState: MutableState<fi0>
) : (Color) -> Unit {
    /**
     * The shadow is derived from the stored darkened color, not the raw input, so the two always
     * match.
     */
    override fun invoke(color: Color) {
        colorState.value = darkenColor(color)
        shadowState.value = shadowFromColor(colorState.value)
    }
}
