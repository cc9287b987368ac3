/*
 * Holds whether geofencing is on; createDefault gives a disabled config.
 */
package unnamed

class GeofenceConfig(
    val isGeofenceEnabled: Boolean,
) {
    override fun toString(): String = "(isGeofenceEnabled=$isGeofenceEnabled)"

    companion object{
        fun createDefault() : GeofenceConfig {
            return GeofenceConfig(
                isGeofenceEnabled = false,
            )
        }
    }
}
