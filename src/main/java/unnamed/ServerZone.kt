package unnamed

/** Where the analytics client would send its events. */
enum class ServerZone { US, EU }
