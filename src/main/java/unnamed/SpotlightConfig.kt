/*
 * Holds a spotlight tooltip's settings in constructor values that all have defaults, so a caller
 * names only the settings it changes. The values cannot be changed after construction, and every
 * getter returns its value unchanged.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Settings of a spotlight tooltip. Resource ids (colours, dimens) are 0 when unset, and the
 * tooltip then uses its own defaults.
 */
class SpotlightConfig(
    private val width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    private val title: String? = null,
    private val okText: String? = null,
    private val skipText: String? = null,
    private val skipVisibility: Int = View.VISIBLE,
    private val counterVisibility: Int = View.VISIBLE,
    private val backgroundColor: Int = 0,
    private val spacing: Int = 0,
    private val arrowEnabled: Boolean = true,
    private val arrowWidth: Int = 0,
    private val textSize: Int = 0,
    private val clickable: Boolean = false,
    private val cornerRadius: Int = 0,
    private val textColor: Int = 0,
    private val stepCallback: BooleanCallback<Boolean>? = null,
    private val allCaps: Boolean = false,
    private val hideSkipOnLast: Boolean = false,
) {
    /**
     * The default is ViewGroup.LayoutParams.MATCH_PARENT, a layout constant rather than a pixel
     * count, so a reader of this value must treat negative widths as layout modes.
     */
    fun getWidth(): Int = width
    fun getTitle(): String? = title
    fun getOkText(): String? = okText
    fun getSkipText(): String? = skipText
    /**
     * Holds a View visibility constant, so passing View.GONE here and for the counter hides those
     * parts without any other flag.
     */
    fun getSkipVisibility(): Int = skipVisibility
    fun getCounterVisibility(): Int = counterVisibility
    fun getBackgroundColor(): Int = backgroundColor
    fun getSpacing(): Int = spacing
    fun isArrowEnabled(): Boolean = arrowEnabled
    fun getArrowWidth(): Int = arrowWidth
    fun getTextSize(): Int = textSize
    fun isClickable(): Boolean = clickable
    fun getCornerRadius(): Int = cornerRadius
    fun getTextColor(): Int = textColor
    /**
     * Null when the caller passed no callback, so a reader must check it before calling.
     */
    fun getStepCallback(): BooleanCallback<Boolean>? = stepCallback
    fun getAllCaps(): Boolean = allCaps
    fun getHideSkipOnLast(): Boolean = hideSkipOnLast
}
