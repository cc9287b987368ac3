/*
 * Exposes an Android Location that may be null.
 */
package unnamed

import android.location.Location

interface LocationProvider {
    val location: Location?
}
