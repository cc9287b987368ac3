package unnamed

import android.content.res.Configuration
import androidx.activity.ComponentActivity

/** The screen's orientation as the app sees it. */
class AppOrientation(val isLandscape: Boolean)

/** [block] gets the orientation after every configuration change of this activity. */
fun ComponentActivity.observeAppOrientation(block: (AppOrientation) -> Unit) {
    addOnConfigurationChangedListener { config ->
        block(AppOrientation(config.orientation == Configuration.ORIENTATION_LANDSCAPE))
    }
}
