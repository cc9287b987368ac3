package unnamed

import android.view.View

/** One tooltip step: the view it points at, its text and button label, where and how it shows. */
data class TooltipInfo(
    val anchorView: View,
    val description: String,
    val contentPosition: ContentPosition = ContentPosition.TOP,
    val backgroundColor: Int = 0,
    val label: String? = null,
    val gravity: Int = 0,
)
