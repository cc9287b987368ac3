/*
 * Limits for queued events: 500 per session, 5000 per event type, and a 14-day session age.
 */
package unnamed

data class EventQueueConfig(
    val maximumEntriesPerSession: Int = 500,
    val maximumOverallEntriesPerEventType: Int = 5000,
    val maximumSessionStartAge: Duration = 14.toDuration(DurationUnit.DAYS)
)
