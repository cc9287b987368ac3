/*
 * Builds an EventQueue from a config and a database, wrapping the database in an
 * EventDatabaseAdapter that receives the same config.
 */
package unnamed

object EventQueueFactory {
    fun createEventQueue(
        eventQueueConfig: EventQueueConfig,
        eventDatabase: EventDatabase
    ): EventQueue {
        val eventDatabaseAdapter = EventDatabaseAdapter(
            eventQueueConfig,
            eventDatabase
        )
        return EventQueue(eventQueueConfig, eventDatabaseAdapter)
    }
}
