package androidx.appcompat

import androidx.appcompat.app.AppCompatDelegate

/** App-wide AppCompat setup, run once from Application.onCreate. */
object AppCompatViewHelper {
    fun init() {
        // Vector drawables referenced from selectors and compound drawables load on every API level.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }
}
