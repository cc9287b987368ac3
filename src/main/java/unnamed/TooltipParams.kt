/*
 * Holds the settings for showing a tooltip anchored to a view. Unset values fall back to defaults,
 * such as a colour resource read from the view's context and a maxWidth of 100.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat

import noice.app.R

class TooltipParams(
    val view: View,
    val title: String? = null,
    val text: String? = null,
    val tooltipContentPosition: ContentPosition = ContentPosition.UNDEFINED,
    val backgroundColor: Int = ContextCompat.getColor(view.context, R.color.home_search),
    val viewGroup: ViewGroup? = null,
    val subtitle: String? = null,
    val maxWidth: Int = 100,
    val anchorOffset: Int? = null,
    val scale: Float? = null,
    val window: Window? = null,
) {
    var tooltipHeight: Int = 0
    var location = IntArray(0)
}
