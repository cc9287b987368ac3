/*
 * Declares a contract for types that expose an ActivityResultRegistry through a read-only
 * property.
 */
package unnamed

import androidx.activity.result.ActivityResultRegistry

interface ActivityResultRegistryOwner {
    val activityResultRegistry: ActivityResultRegistry
}
