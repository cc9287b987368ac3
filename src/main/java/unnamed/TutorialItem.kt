package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * One step of a tooltip tutorial: the view it points at, its text, and where the tooltip goes.
 * A non-null container is scrolled to bring the view into sight first.
 */
class TutorialItem(
    private val view: View,
    private val text: String,
    private val title: String? = null,
    private val position: ContentPosition = ContentPosition.UNDEFINED,
    private val container: ViewGroup? = null,
    private val offsetX: Int = 0,
    private val offsetY: Int = 0,
    private val location: IntArray = IntArray(0),
    private val width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    private val height: Int? = null,
) {
    fun view(): View = view
    fun text(): String = text
    fun title(): String? = title
    fun position(): ContentPosition = position
    fun container(): ViewGroup? = container
    fun offsetX(): Int = offsetX
    fun offsetY(): Int = offsetY
    fun location(): IntArray = location
    fun width(): Int = width
    fun height(): Int? = height
}
