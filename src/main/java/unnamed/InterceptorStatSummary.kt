/*
 * Holds mutable request and response size totals, both starting at zero.
 */
package unnamed

data class InterceptorStatSummary(
    var requestSize:Long = 0L,
    var responseSize:Long = 0L
)
