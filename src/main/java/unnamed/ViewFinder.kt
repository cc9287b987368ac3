package unnamed

import android.view.View
import androidx.annotation.IdRes

/** Looks up a child view by id; null when the view has none with that id. */
object ViewFinder {
    @JvmStatic
    fun find(view: View, @IdRes id: Int): View? = view.findViewById(id)
}
