package unnamed

import android.content.Context
import java.lang.ref.WeakReference

/** Keeps the context of the screen that was resumed last. */
class AppStateManager private constructor() {
    private var resumed: WeakReference<Context>? = null

    fun onScreenResumed(context: Context) {
        resumed = WeakReference(context)
    }

    companion object {
        private val INSTANCE = AppStateManager()

        @JvmStatic
        fun getInstance(): AppStateManager = INSTANCE
    }
}
