package unnamed

import android.view.View

/** Shows the view when [visible], otherwise removes it from the layout (GONE). */
fun View.setVisibleOrGone(visible: Boolean) = visibleOrGone(visible)

/** Shows the view when [visible], otherwise hides it but keeps its space (INVISIBLE). */
fun View.setVisibleOrInvisible(visible: Boolean) = visibleOrInvisible(visible)
