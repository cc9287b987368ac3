/*
 * Holds one traced request: URL, traffic type, and request and response sizes.
 */
package noice.app.services.observer

import unnamed.TrafficType

data class InterceptorStatTrace(
    val url: String,
    val type: TrafficType,
    val requestSize: Long,
    val responseSize: Long,
)
