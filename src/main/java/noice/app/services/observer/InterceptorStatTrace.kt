package noice.app.services.observer

import unnamed.gh7

/**
 * Holds one traced call's URL with its request and response sizes.
 */
data class InterceptorStatTrace(
    val url: String,
    val type: gh7,
    val requestSize: Long,
    val responseSize: Long,
)
