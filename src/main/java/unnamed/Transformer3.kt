package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Returns [modifier] with the given vertical alignment applied. */
interface Transformer3 {
    /**
     * Only vertical alignment is passed in; nothing here sets horizontal alignment.
     */
    fun transform(modifier: Modifier, verticalAlignment: Alignment.Vertical): Modifier
}
