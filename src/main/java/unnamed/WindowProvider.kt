/*
 * Exposes an Android Window to any code that holds an implementation.
 */
package unnamed

import android.view.Window

interface WindowProvider {
    val window: Window
}
