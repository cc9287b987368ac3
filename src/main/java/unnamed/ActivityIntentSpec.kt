package unnamed

import android.net.Uri
import android.os.Bundle

/**
 * Describes an activity launch. The URI and extras may be null.
 */
class ActivityIntentSpec (
    val activityName: String,
    val intentUri: Uri?,
    val intentExtras: Bundle?
)
