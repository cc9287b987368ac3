package noice.app.modules.onboarding.models

/**
 * When the Bitmovin analytics filter list was last fetched (timestamp, ms) and what has been
 * counted against it since: the last sample time and the sampled and skipped sessions.
 */
data class BitmovinFilterState(
    val timestamp: Long,
    val lastSampleAt: Long,
    val sampledCount: Int,
    val skippedCount: Int
)
