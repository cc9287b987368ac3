package unnamed

import android.util.Log

/** Records which screen is shown (the name a screen reports itself under). */
object ScreenTracker {
    var currentScreen: String? = null
        private set

    fun trackScreen(name: String) {
        currentScreen = name
        Log.d("ScreenTracker", "screen $name")
    }
}
