/*
 * Switches a target view between filling its parent and a wrap-content height, then notifies
 * registered listeners. The isFullScreen flag makes enter and exit do nothing when already in that
 * state, so listeners hear only real changes. toggle picks the direction from that flag.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

internal class FullScreenController(private val targetView: View) {
    private val listeners = mutableSetOf<FullScreenListener>()
    private var isFullScreen = false

    /**
     * Returns false when the listener is already registered, because listeners is a set.
     */
    fun addListener(fullScreenListener: FullScreenListener): Boolean =
        listeners.add(fullScreenListener)

    fun enterFullScreen() {
        if (isFullScreen) return

        isFullScreen = true

        val layoutParams = targetView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Assigning the params back, not only mutating them, makes the view apply the new size.
        targetView.layoutParams = layoutParams

        listeners.forEach { listener ->
            listener.onEnter()
        }
    }

    fun exitFullScreen() {
        if (!isFullScreen) return

        isFullScreen = false

        val layoutParams = targetView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        targetView.layoutParams = layoutParams

        listeners.forEach { listener ->
            listener.onExit()
        }
    }

    fun toggle() {
        when {
            isFullScreen -> exitFullScreen()
            else -> enterFullScreen()
        }
    }
}
