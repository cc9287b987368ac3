package unnamed

/**
 * What the local ad server reports to its listeners for one ad request: the seconds the VAST
 * server took since the request, the message, and the HTTP status (-1 when none; 9999 for a local
 * server failure).
 */
data class AdStatus(
    val vastServerLoadTime: Int,
    val message: String,
    val statusCode: Int = -1,
)
